/*
 * A GradleDependencyException subclass without a message, distinguished only by its type.
 */
package io.gallero.sdk.exceptions.generictext

import io.gallero.sdk.exceptions.base.GradleDependencyException

class TextRecognizerGradleDependencyException : GradleDependencyException()
