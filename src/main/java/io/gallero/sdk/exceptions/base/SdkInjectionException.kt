/*
 * Unchecked; the message given when thrown is its only detail.
 */
package io.gallero.sdk.exceptions.base

class SdkInjectionException(message: String) : RuntimeException(message)
