package io.gallero.sdk.persistence

import android.app.Application

/**
 * Stores the images of scanned barcodes.
 */
class BarcodeFileStorage(private val application: Application)
