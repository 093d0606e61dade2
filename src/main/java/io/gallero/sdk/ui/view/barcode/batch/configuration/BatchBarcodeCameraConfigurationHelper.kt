/*
 * Pushes individual batch-scanner settings from a string-keyed map onto the barcode list view and
 * the camera view. A caller stores the map with setConfiguration, then calls
 * applyConfigurationValue for each parameter. Texts, the count color and the detection interval
 * change a view only when their key is present, through checkIfValuePresented and applier
 * functions that read the same map. The three detail colors fall back to a theme attribute when no
 * value is stored.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color

import androidx.core.content.ContextCompat

import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView

class BatchBarcodeCameraConfigurationHelper {

  /**
   * The appliers read this map through the helper. It starts empty, so until setConfiguration is
   * called only the theme-color branches change any view.
   */
  internal var batchBarcodeCameraConfiguration: Map<String, Any> = HashMap()

  /**
   * Runs block and returns true when the key exists, and returns null otherwise, so nothing runs
   * for a missing key. The block receives the Boolean true, not the stored value, which is why
   * every block re-reads the map.
   */
  private fun checkIfValuePresented(
      value: BatchBarcodeScannerConfigurationParams,
      block: (Any) -> Unit): Boolean? {
    return batchBarcodeCameraConfiguration.containsKey(value.key)
        .takeIf { it }
        ?.apply {
          block(this)
        }

  }

  fun applyConfigurationValue(
      value: BatchBarcodeScannerConfigurationParams,
      barcodeCameraView: BarcodeCameraView,
      batchBarcodeListView: BatchBarcodeListView,
      context: Context
  ) {
    // Inside with, this is the list binding, so the helper itself needs the labeled this.
    with(batchBarcodeListView.listBinding) {
      when (value) {
        BatchBarcodeScannerConfigurationParams.CLEAR_BUTTON_TITLE -> checkIfValuePresented(value,
            ClearButtonTitleApplier(this, this@BatchBarcodeCameraConfigurationHelper, value))
        BatchBarcodeScannerConfigurationParams.NO_BARCODE_TITLE -> checkIfValuePresented(value,
            NoBarcodesTitleApplier(this, this@BatchBarcodeCameraConfigurationHelper, value))
        BatchBarcodeScannerConfigurationParams.SUBMIT_BUTTON_TITLE -> checkIfValuePresented(
            value,
            SubmitButtonTitleApplier(this, this@BatchBarcodeCameraConfigurationHelper, value))
        BatchBarcodeScannerConfigurationParams.DETAILS_BACKGROUND_COLOR -> {
          // Falls back to the themed color when no value is configured
          val color = batchBarcodeCameraConfiguration[value.key] as Int? ?: run {
            val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.details_color_background))
            val resourceId = try {
              // With default 0, the theme must define the attribute, because 0 is no color
              // resource that getColor can resolve.
              attributes.getResourceId(0, 0)
            } finally {
              // The finally block releases the TypedArray even when reading the attribute throws.
              attributes.recycle()
            }
            ContextCompat.getColor(context, resourceId)
          }
          batchBarcodeListView.setBottomSheetBackgroundColor(color)
        }
        BatchBarcodeScannerConfigurationParams.DETAILS_PRIMARY_COLOR -> {
          val color = batchBarcodeCameraConfiguration[value.key] as Int? ?: run {
            val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.details_color_primary))
            val resourceId = try {
              attributes.getResourceId(0, 0)
            } finally {
              attributes.recycle()
            }
            ContextCompat.getColor(context, resourceId)
          }
          batchBarcodeListView.setBottomSheetPrimaryColor(color)
        }
        BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT -> checkIfValuePresented(value,
            object : (Any) -> Unit {
              override fun invoke(it: Any) {
                batchBarcodeListView.setItemsCountTextPlaceholder(batchBarcodeCameraConfiguration[value.key] as String)
              }
            })
        BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT_COLOR -> checkIfValuePresented(value,
            object : (Any) -> Unit {
              override fun invoke(it: Any) {
                batchBarcodeListView.setItemsCountTextColor(
                    batchBarcodeCameraConfiguration[value.key] as Int)
              }
            })
        BatchBarcodeScannerConfigurationParams.FETCHING_STATE_TEXT -> checkIfValuePresented(value,
            object : (Any) -> Unit {
              override fun invoke(it: Any) {
                batchBarcodeListView.setItemsLoadingText(
                    batchBarcodeCameraConfiguration[value.key] as String)
              }
            })
        // The submit button gets two states, matched in order with the first match winning. The
        // first is for a not-enabled button, and the empty set comes last and matches everything
        // else. Disabled keeps the RGB at alpha 100 of 255, so 0xFF2196F3 becomes 0x642196F3.
        BatchBarcodeScannerConfigurationParams.DETAILS_ACTION_COLOR -> {
          // Unlike the branches above, as? sends a non-Int value to the theme fallback instead of
          // throwing.
          val color = batchBarcodeCameraConfiguration[value.key] as? Int ?: run {
            val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.details_color_accent))
            val resourceId = try {
              attributes.getResourceId(0, 0)
            } finally {
              attributes.recycle()
            }
            ContextCompat.getColor(context, resourceId)
          }
          // Disabled state uses a semi-transparent version of the action color
          batchBarcodeSubmitButton.setTextColor(
              ColorStateList(
                  arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                  intArrayOf(
                      Color.argb(100, Color.red(color), Color.green(color), Color.blue(color)),
                      color
                  )
              )
          )
        }
        BatchBarcodeScannerConfigurationParams.SUCCESSFUL_DETECTION_INTERVAL -> {
          // The applier casts to Long, so the stored value must be a Long.
          checkIfValuePresented(value,
              SuccessfulDetectionIntervalApplier(barcodeCameraView, this@BatchBarcodeCameraConfigurationHelper, value))
        }
        else -> return
      }
    }
  }

  /**
   * Returns the live map, not a copy.
   */
  fun getConfiguration(): Map<String, Any> {
    return batchBarcodeCameraConfiguration
  }

  fun setConfiguration(map: Map<String, Any>) {
    // Keeps the caller's reference, and values are read from it only when applied.
    batchBarcodeCameraConfiguration = map
  }
}
