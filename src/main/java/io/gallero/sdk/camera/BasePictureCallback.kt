/*
 * Receives a captured JPEG with its EXIF orientation, finder outline and capture mode.
 */
package io.gallero.sdk.camera

import android.graphics.PointF

interface BasePictureCallback {
    fun onPictureTakenInternal(image: ByteArray, exifOrientation: Int, finderRect: List<PointF>, isCapturedAutomatically: Boolean)
}
