/*
 * Picks the Composer for a Document. Documents whose names end in .jpg or .jpeg go to the JPEG
 * composer. Documents whose OCR status still calls for OCR go to the OCR composer, and all others
 * go to the simple composer. The JPEG and simple branches return a DummyComposer instead when the
 * document already has a positive size. For PENDING_ON_CHARGER, the choice depends on the device's
 * charging state at call time, so the same document can get different composers on different
 * calls.
 */
package io.gallero.sdk.process.compose

import io.gallero.sdk.docprocessing.compose.Composer
import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.JpegComposer
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.ocr.process.compose.OcrComposer
import io.gallero.sdk.util.device.DeviceUtils

import java.util.Locale

/**
 * Creates a [Composer] based on [Document] properties
 */
class P2ComposerFactory(
    private val deviceUtils: DeviceUtils,
    /**
     * [Composer] used for documents
     * which [Document.ocrStatus] requires to generate a searchable PDF
     */
    private val ocrComposer: OcrComposer,
    /**
     * [Composer] used for documents
     * which [Document.ocrStatus] won't generate a searchable PDF
     */
    private val simpleComposer: SimpleComposer,
    /**
     * [Composer] used for documents
     * which originally have a loaded jpeg
     */
    private val jpegComposer: JpegComposer
) : ComposerFactory {

    override fun composerForDocument(document: Document): Composer {
        // Order matters: the name check runs first, so a .jpg document with PENDING OCR status
        // still gets the JPEG or dummy composer, never the OCR one.
        return when {
            isJpeg(document) -> buildJpegOrDummyComposer(document)
            needsOcrComposer(document.ocrStatus) -> ocrComposer
            else -> buildSimpleOrDummyComposer(document)
        }
    }

    private fun needsOcrComposer(ocrStatus: OcrStatus): Boolean {
        // PENDING and PENDING_FORCED always select OCR; PENDING_ON_CHARGER does so only while the
        // device is charging, and otherwise falls through to the simple branch.
        return listOf<OcrStatus>(OcrStatus.PENDING_FORCED, OcrStatus.PENDING).contains(ocrStatus)
                ||
                (ocrStatus == OcrStatus.PENDING_ON_CHARGER && deviceUtils.isDeviceOnCharger())
    }

    private fun isJpeg(document: Document): Boolean {
        // Lowercasing with Locale.ROOT makes "SCAN.JPG" match without locale-specific case rules;
        // only the name suffix is checked, not the content.
        document.name.lowercase(Locale.ROOT).let {
            return it.endsWith(".jpg") || it.endsWith(".jpeg")
        }
    }

    private fun buildJpegOrDummyComposer(document: Document): Composer {
        // Size 0 gives jpegComposer, while size 1024 gives DummyComposer.
        return when (document.size > 0) {
            true -> ComposerFactory.DummyComposer()
            false -> jpegComposer
        }
    }

    private fun buildSimpleOrDummyComposer(document: Document): Composer {
        // Uses the same size rule as the JPEG branch, with simpleComposer for sizes of zero or
        // less.
        return when (document.size > 0) {
            true -> ComposerFactory.DummyComposer()
            false -> simpleComposer
        }
    }
}
