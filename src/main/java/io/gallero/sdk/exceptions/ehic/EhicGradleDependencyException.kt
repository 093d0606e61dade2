/*
 * A concrete GradleDependencyException with no message; only its class marks it.
 */
package io.gallero.sdk.exceptions.ehic

import io.gallero.sdk.exceptions.base.GradleDependencyException

class EhicGradleDependencyException : GradleDependencyException()
