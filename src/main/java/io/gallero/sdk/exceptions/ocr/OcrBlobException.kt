/*
 * An IOException with a message, caught by any handler for IOException.
 */
package io.gallero.sdk.exceptions.ocr

import java.io.IOException

class OcrBlobException(message: String) : IOException(message)
