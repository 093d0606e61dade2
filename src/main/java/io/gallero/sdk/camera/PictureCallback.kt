/*
 * Adapts the internal picture callback to a simpler public one by passing on the raw image and
 * wrapping orientation and validity in a CaptureInfo.
 */
package io.gallero.sdk.camera

import android.graphics.PointF

abstract class PictureCallback : BasePictureCallback {
    companion object {
        @JvmField
        val NULL = object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
            }
        }
    }

    abstract fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)

    /**
     * finderRect is never passed on, so subclasses do not receive the finder corner points.
     */
    override fun onPictureTakenInternal(
        image: ByteArray,
        orientation: Int,
        finderRect: List<PointF>,
        isValid: Boolean
    ) {
        onPictureTaken(
            image = image,
            captureInfo = CaptureInfo(
                orientation,
                isValid
            )
        )
    }
}
