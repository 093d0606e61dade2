/*
 * A message-less GradleDependencyException subclass, so a catch can tell it apart.
 */
package io.gallero.sdk.exceptions.document

import io.gallero.sdk.exceptions.base.GradleDependencyException

class DocumentDetectorGradleDependencyException : GradleDependencyException()
