/*
 * Chooses a composer by document name: names ending in ".jpg" get the JPEG composer, and all
 * others get the simple composer. Either way, a document whose size is above zero instead gets a
 * composer that throws IOException.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.Document

class BaseComposerFactory(
    private val simpleComposer: SimpleComposer,
    private val jpegComposer: JpegComposer
): ComposerFactory {

    private fun selectJpegComposer(document: Document): Composer {
        return if (document.size > 0) ComposerFactory.DummyComposer() else jpegComposer
    }

    private fun selectSimpleComposer(document: Document): Composer {
        return if (document.size > 0) ComposerFactory.DummyComposer() else simpleComposer
    }
    override fun composerForDocument(document: Document): Composer {
        return if (document.name.endsWith(".jpg")) {
            selectJpegComposer(document)
        } else {
            selectSimpleComposer(document)
        }
    }


}
