/*
 * Unchecked and without a message; the type alone marks what happened.
 */
package io.gallero.sdk.exceptions.imageprocessing

class ImageProcessorConfigurationMissingException : RuntimeException()
