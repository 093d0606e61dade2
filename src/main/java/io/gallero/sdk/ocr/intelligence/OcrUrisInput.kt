package io.gallero.sdk.ocr.intelligence

import android.net.Uri

/**
 * Images to recognize, given by URI; encryptedInput tells whether they are stored encrypted.
 */
data class OcrUrisInput(val uris: List<Uri>, val encryptedInput: Boolean) : OcrInput() {
    override val size: Int
        get() = uris.size
}
