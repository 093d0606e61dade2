/*
 * Pushes values from a barcode scanner configuration map onto a camera view and its view model,
 * one parameter per call. Assign configuration first. Each applyConfigurationValue call then looks
 * up that parameter's key and only acts if the key is present, casting the stored value and
 * passing it on. Absent keys change nothing.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class BarcodeCameraConfigurationHelper {

    /**
     * Assigning replaces the whole backing map rather than merging into it.
     */
    var configuration: Map<String, Any>
        get() = this.barcodeCameraConfiguration
        set(value) {
            barcodeCameraConfiguration = value
        }

    /**
     * Starts empty, so every lookup is skipped until configuration is assigned.
     */
    private var barcodeCameraConfiguration: Map<String, Any> = HashMap()

    // Runs the block only when the key of the given parameter is present in the configuration
    private fun checkIfValuePresented(
        value: BarcodeScannerConfigurationParams,
        block: Boolean.() -> Unit
    ) = barcodeCameraConfiguration.containsKey(value.key).takeIf { it }?.apply(block)

    @Suppress("UNCHECKED_CAST")
    fun applyConfigurationValue(
        value: BarcodeScannerConfigurationParams,
        barcodeCameraViewModel: BarcodeCameraViewModel,
        barcodeCameraView: BarcodeCameraView
    ) {
        barcodeCameraView.cameraBinding
        when (value) {
            BarcodeScannerConfigurationParams.DELAY_AFTER_SCAN -> {
                checkIfValuePresented(value) {
                    // The stored value must be a Long; an Int or any other type throws
                    // ClassCastException here.
                    barcodeCameraViewModel.setDelayAfterScanMs(barcodeCameraConfiguration[value.key] as Long)
                }
            }
            BarcodeScannerConfigurationParams.BARCODE_IMAGE_GENERATION_TYPE -> {
                checkIfValuePresented(value) {
                    val type = barcodeCameraConfiguration[value.key] as BarcodeImageGenerationType

                    barcodeCameraView.setBarcodeImageGenerationType(type)
                    barcodeCameraViewModel.setBarcodeImageGenerationType(type)
                }
            }
            BarcodeScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS -> {
                // The setter object itself is the block and reads the value from configuration
                // when invoked.
                checkIfValuePresented(value, DelayAfterFocusCompleteSetter(barcodeCameraView, this, value))
            }
            else -> {
            }
        }
    }
}
