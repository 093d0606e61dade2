/*
 * A concrete GradleDependencyException, identified only by its class, carrying no message.
 */
package io.gallero.sdk.exceptions.mrz

import io.gallero.sdk.exceptions.base.GradleDependencyException

class MrzGradleDependencyException : GradleDependencyException()
