package io.gallero.sdk.mrzscanner

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sap.SapManager

import license.SdkFeature

/**
 * The MRZ scanner handed out when MRZ recognition is not licensed: it runs the license check, which
 * reports the refusal, and reads nothing.
 */
class StubMRZScanner(private val sapManager: SapManager) : MRZScanner {

    override fun recognizeMRZNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): MRZRecognitionResult? {
        sapManager.checkFeature(SdkFeature.MRZRecognition)
        return null
    }
}
