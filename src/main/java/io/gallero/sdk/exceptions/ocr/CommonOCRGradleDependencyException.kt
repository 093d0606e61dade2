/*
 * A message-less subclass of GradleDependencyException that can be caught on its own.
 */
package io.gallero.sdk.exceptions.ocr

import io.gallero.sdk.exceptions.base.GradleDependencyException

class CommonOCRGradleDependencyException : GradleDependencyException()
