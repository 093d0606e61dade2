package io.gallero.sdk.mrzscanner

import io.gallero.mrzscanner.model.MRZRecognitionResult

/**
 * Reads the machine-readable zone of passports and ID cards.
 */
interface MRZScanner {

    /**
     * Reads the zone from an NV21 preview frame; null when nothing was read.
     */
    fun recognizeMRZNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): MRZRecognitionResult?
}
