/*
 * A concrete, message-less GradleDependencyException that a catch can single out by type.
 */
package io.gallero.sdk.exceptions.licenseplate

import io.gallero.sdk.exceptions.base.GradleDependencyException

class LicensePlateGradleDependencyException : GradleDependencyException()
