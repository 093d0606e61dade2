/*
 * Builds a barcode scanner configuration by storing typed values under parameter keys in the
 * inherited scanningConfiguration map, which the camera configuration helper later reads back.
 * Values come from either the setters or JSON. fromJson parses the text with Gson, then
 * modifyFromJsonConfiguration applies the common fields before the barcode-specific ones.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk

class BarcodeScannerConfiguration : CommonBarcodeScannerConfiguration() {

    fun setBarcodeImageGenerationType(imageType: BarcodeImageGenerationType) {
        scanningConfiguration[BarcodeScannerConfigurationParams.BARCODE_IMAGE_GENERATION_TYPE.key] = imageType
    }

    /**
     * Stored as Long because DelayAfterFocusCompleteSetter casts the value to Long.
     */
    fun setDelayAfterFocusCompleteMs(value: Long){
        scanningConfiguration[BarcodeScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS.key] = value
    }

    fun setDelayAfterScanMs(value: Long) {
        scanningConfiguration[BarcodeScannerConfigurationParams.DELAY_AFTER_SCAN.key] = value
    }

    override fun modifyFromJsonConfiguration(jsonConfig: BarcodeScannerJsonConfiguration) {
        super.modifyFromJsonConfiguration(jsonConfig)

        // Null JSON fields are skipped, keeping any value already in the map.
        jsonConfig.barcodeImageGenerationType?.let { imageType ->
            setBarcodeImageGenerationType(imageType.toSdk())
        }

        // The JSON delay is in seconds and is stored as milliseconds truncated toward zero, so 1.5
        // becomes 1500 and 0.0004 becomes 0.
        jsonConfig.delayAfterScan?.let { delay ->
            setDelayAfterScanMs((delay.toDouble() * 1000).toLong())
        }
    }

    companion object {
        fun fromJson(input: String): BarcodeScannerConfiguration {
            val jsonConfig: BarcodeScannerJsonConfiguration = GsonHelper.prepareGson().fromJson(
                input,
                BarcodeScannerJsonConfiguration::class.java
            )

            return BarcodeScannerConfiguration().apply { modifyFromJsonConfiguration(jsonConfig) }
        }
    }
}
