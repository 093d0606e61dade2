package io.gallero.sdk.ocr.intelligence

/**
 * OCR options: whether page images are binarized before recognition.
 */
class OcrSettings private constructor(val binarizeImage: Boolean) {

    class Builder {
        private var binarizeImage = false

        fun binarizeImage(binarize: Boolean) = apply { this.binarizeImage = binarize }

        fun build() = OcrSettings(binarizeImage)
    }
}
