package multipleobjects

import android.graphics.Bitmap

import io.gallero.multipleobjectsscanner.model.Polygon

/**
 * Finds several rectangular objects (cards, receipts) in one image.
 */
interface MultipleObjectsDetector {

    /**
     * Only objects whose aspect ratio lies between the two limits are returned.
     */
    data class Params(
        val minAspectRatio: Float = 0f,
        val maxAspectRatio: Float = Float.MAX_VALUE,
    )

    fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): List<Polygon>

    fun detectFromBitmap(image: Bitmap, orientation: Int): List<Polygon>

    fun setParams(params: Params)
}
