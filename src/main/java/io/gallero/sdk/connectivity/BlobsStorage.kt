/*
 * Reads the OCR blobs location from SharedPreferences once at construction, defaulting to
 * "ocr_blobs", and returns it as a parsed Uri.
 */
package io.gallero.sdk.connectivity

import android.content.SharedPreferences
import android.net.Uri

/**
 * Abstraction for blobs path.
 */
class BlobsStorage(preferences: SharedPreferences) {
    private val blobsPath: Uri = Uri.parse(
        preferences.getString(
            "GALLERO_SDK_OCR_BLOBS_PATH",
            "ocr_blobs"
        )
    )

    fun ocrBlobsPath() = blobsPath
}
