/*
 * Its own GradleDependencyException subclass, catchable apart from the others, with no message.
 */
package io.gallero.sdk.exceptions.check

import io.gallero.sdk.exceptions.base.GradleDependencyException

class CheckRecognizerGradleDependencyException : GradleDependencyException()
