/*
 * An unchecked exception that carries nothing but the message handed to it.
 */
package io.gallero.sdk.exceptions.ocr

class LanguageNotFoundException(message: String) : RuntimeException(message)
