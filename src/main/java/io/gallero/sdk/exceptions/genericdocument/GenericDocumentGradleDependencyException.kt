/*
 * Another concrete GradleDependencyException, separable in a catch, carrying no message at all.
 */
package io.gallero.sdk.exceptions.genericdocument

import io.gallero.sdk.exceptions.base.GradleDependencyException

class GenericDocumentGradleDependencyException : GradleDependencyException()
