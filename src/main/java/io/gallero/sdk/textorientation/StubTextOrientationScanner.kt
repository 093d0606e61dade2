/*
 * Scanner that performs no recognition: each call runs the OCR license feature check when a
 * SapManager is supplied, then reports TEXT_ORIENTATION_NOTRECOGNIZED for any input.
 */
package io.gallero.sdk.textorientation

import android.graphics.Bitmap

import io.gallero.sap.SapManager
import io.gallero.textorientation.model.TextOrientation

import license.SdkFeature

class StubTextOrientationScanner(
    private val sapManager: SapManager?
) : TextOrientationScanner {

    override fun recognizeBitmap(
        bitmap: Bitmap,
        requestedConfidence: Float
    ): TextOrientation {
        // With a null sapManager the check is skipped entirely.
        sapManager?.checkFeature(SdkFeature.OCR)
        return TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED
    }

    override fun recognizeJPEG(
        jpeg: ByteArray,
        width: Int,
        height: Int,
        requestedConfidence: Float
    ): TextOrientation {
        sapManager?.checkFeature(SdkFeature.OCR)
        return TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED
    }
}
