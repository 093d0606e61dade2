package io.gallero.sdk.barcode

import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import license.SdkFeature

/**
 * The barcode detector handed out when barcode scanning is not licensed: each detection only
 * reports the license check and finds nothing.
 */
class StubGalleroBarcodeDetector(private val sapManager: SapManager) : GalleroBarcodeDetector {

    override fun modifyConfig(builderFunc: BarcodeScannerConfigBuilder.() -> Unit) {
    }

    override fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): BarcodeScanningResult? {
        sapManager.checkFeature(SdkFeature.Barcode)
        return null
    }

    override fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): BarcodeScanningResult? {
        sapManager.checkFeature(SdkFeature.Barcode)
        return null
    }
}
