/*
 * Implements TextRecognition with all five entry points wrapping a new StubOcrPerformer. Every
 * document, page, URI, bitmap and language argument is ignored, so each recognizer yields an empty
 * result. The optional SapManager is forwarded to every stub so that the feature check still runs.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sap.SapManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.process.TextRecognition
import io.gallero.sdk.ocr.process.TextRecognizer
import io.gallero.sdk.persistence.Page

class StubTextRecognition @JvmOverloads constructor(
    private val sapManager: SapManager? = null
) : TextRecognition {

    override fun withPDF(
        document: Document,
        pages: List<Page>,
        languages: Set<Language>
    ): TextRecognizer {
        return TextRecognizer(
            ocrPerformer = StubOcrPerformer(sapManager = sapManager)
        )
    }

    override fun withoutPDF(
        pages: List<Page>, languages: Set<Language>
    ): TextRecognizer {
        return TextRecognizer(
            ocrPerformer = StubOcrPerformer(sapManager = sapManager)
        )
    }

    /**
     * The document, URIs and encryption flag are not used. Only sapManager reaches the performer,
     * and the same holds for every other overload.
     */
    override fun withPDF(
        document: Document,
        uris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        languages: Set<Language>
    ): TextRecognizer {
        return TextRecognizer(
            ocrPerformer = StubOcrPerformer(sapManager = sapManager)
        )
    }

    override fun withoutPDF(
        uris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        languages: Set<Language>
    ): TextRecognizer {
        return TextRecognizer(
            ocrPerformer = StubOcrPerformer(sapManager = sapManager)
        )
    }

    override fun onBitmap(
        bitmap: Bitmap, languages: Set<Language>
    ): TextRecognizer {
        return TextRecognizer(
            ocrPerformer = StubOcrPerformer(sapManager = sapManager)
        )
    }
}
