package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager

import java.io.File

/**
 * Stores the images of scanned barcodes, in the SDK files directory set through
 * GalleroSDKInitializer.sdkFilesDirectory, else in the app's files directory.
 */
class BarcodeFileStorage(private val application: Application) {

    val barcodeImagesDirectory: File
        get() = File(
            PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", null)?.let { File(it) }
                ?: File(application.filesDir, "gallero_sdk"),
            "barcode_images"
        ).apply { mkdirs() }
}
