/*
 * An unchecked exception whose one detail is the message it is built with.
 */
package io.gallero.sdk.exceptions.docprocessing

class PdfImportException(message: String) : RuntimeException(message)
