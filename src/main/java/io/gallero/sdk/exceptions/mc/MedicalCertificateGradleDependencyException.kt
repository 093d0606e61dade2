/*
 * Its own GradleDependencyException type, without any message, so catches can separate it.
 */
package io.gallero.sdk.exceptions.mc

import io.gallero.sdk.exceptions.base.GradleDependencyException

class MedicalCertificateGradleDependencyException : GradleDependencyException()
