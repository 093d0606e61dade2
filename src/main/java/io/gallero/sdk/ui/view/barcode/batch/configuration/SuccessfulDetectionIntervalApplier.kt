/*
 * Function object that hands the stored interval to the camera view. The value under params.key
 * must be a Long, because any other type fails the cast.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class SuccessfulDetectionIntervalApplier(
  private val view: BarcodeCameraView,
  private val helper: BatchBarcodeCameraConfigurationHelper,
  private val params: BatchBarcodeScannerConfigurationParams
) : (Any) -> Unit {
  override fun invoke(value: Any) {
    view.setSuccessfulDetectionInterval(
      helper.batchBarcodeCameraConfiguration[params.key] as Long)
  }
}
