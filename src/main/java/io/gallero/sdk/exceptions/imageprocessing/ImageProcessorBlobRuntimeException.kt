/*
 * An unchecked exception holding only the message that the code throwing it gives.
 */
package io.gallero.sdk.exceptions.imageprocessing

class ImageProcessorBlobRuntimeException(message: String) : RuntimeException(message)
