/*
 * Defines composer lookup per document, plus a fallback composer whose every composeDocument call
 * throws IOException, so selecting it succeeds but composing fails.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.Document

import java.io.IOException

/**
 * Creates a composer for a document
 */
interface ComposerFactory {
    fun composerForDocument(document: Document): Composer

    class DummyComposer: Composer {
        override fun composeDocument(document: Document, input: PdfRendererInput, config: ComposerConfig) {
            throw IOException("Dummy composer")
        }
    }
}
