package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.Document

/**
 * A composer makes a specific document type out of multiple pages/images
 */
interface Composer {
    /**
     * Composers ignore configs they don't recognise.
     */
    fun composeDocument(document: Document, input: PdfRendererInput, config: ComposerConfig = DummyConfig())
}
