/*
 * Function object that sets the submit button's text from the helper's map by params.key. It
 * ignores its argument, and a non-String stored value throws on the cast.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBatchBarcodeListViewBinding

internal class SubmitButtonTitleApplier(
    private val binding: GalleroSdkBatchBarcodeListViewBinding,
    private val helper: BatchBarcodeCameraConfigurationHelper,
    private val params: BatchBarcodeScannerConfigurationParams
) : (Any) -> Unit {
  override fun invoke(value: Any) {
    binding.batchBarcodeSubmitButton.text =
        helper.batchBarcodeCameraConfiguration[params.key] as String
  }
}
