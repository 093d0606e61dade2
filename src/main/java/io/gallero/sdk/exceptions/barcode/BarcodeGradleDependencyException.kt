/*
 * A concrete GradleDependencyException, so a catch can single out this case.
 */
package io.gallero.sdk.exceptions.barcode

import io.gallero.sdk.exceptions.base.GradleDependencyException

class BarcodeGradleDependencyException : GradleDependencyException()
