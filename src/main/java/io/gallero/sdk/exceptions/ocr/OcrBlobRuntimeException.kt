/*
 * Unchecked; apart from its type, the supplied message is all it carries.
 */
package io.gallero.sdk.exceptions.ocr

class OcrBlobRuntimeException(message: String) : RuntimeException(message)
