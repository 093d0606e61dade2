package io.gallero.sdk.exceptions.base

/**
 * Thrown when a licensed feature is built but the assets package it needs is not on the class path.
 */
abstract class GradleDependencyException : RuntimeException()
