/*
 * Sealed composer input, holding either stored pages or file URIs, each reporting its count.
 */
package io.gallero.sdk.docprocessing.compose

sealed class PdfRendererInput {
    abstract fun getSize(): Int
}
