package detector

import android.graphics.Bitmap

import io.gallero.multipleobjectsscanner.model.Polygon

import multipleobjects.MultipleObjectsDetector

/**
 * Handed out when multiple-objects detection is not licensed: it finds nothing.
 */
class StubMultipleObjectsDetector : MultipleObjectsDetector {

    override fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): List<Polygon> = emptyList()

    override fun detectFromBitmap(image: Bitmap, orientation: Int): List<Polygon> = emptyList()

    override fun setParams(params: MultipleObjectsDetector.Params) {}
}
