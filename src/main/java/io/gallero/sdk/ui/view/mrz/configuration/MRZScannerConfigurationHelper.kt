/*
 * Holds a key-to-value configuration map and pushes it onto the MRZ camera screen. Callers store
 * the map with setConfiguration, then call applyConfiguration, which walks every
 * MRZScannerConfigurationParams entry and, for each key present in the map, builds the matching
 * applier and runs it at once. Appliers read their value back from this helper's configuration, so
 * the map must be set before applying; SuccessBeepApplier writes into playSuccessBeep instead of
 * touching a view.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import android.app.Activity
import androidx.core.content.ContextCompat
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkActivityMrzCameraBinding
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams.*

internal class MRZScannerConfigurationHelper {
    // Values are untyped; each applier casts its entry to the type it expects, so a wrong type
    // under a key throws ClassCastException during applyConfiguration.
    internal var configuration: Map<String, Any> = hashMapOf()
    // Stays true unless the map holds the success-beep key, in which case it takes that Boolean
    // once applyConfiguration runs.
    internal var playSuccessBeep: Boolean = true

    // Runs the block only when the key is present; returns true in that case, null otherwise
    private fun checkIfValuePresented(value: MRZScannerConfigurationParams, block: (value: Any) -> Unit): Boolean? {
        return if (configuration.containsKey(value.getKey())) {
            // The block is called with true, but each applier used below reads its own value from
            // configuration, so this argument does not change what is applied.
            block(true)
            true
        } else null
    }

    fun applyConfiguration(
        activity: Activity,
        binding: GalleroSdkActivityMrzCameraBinding,
        viewModel: MrzCameraViewModel
    ) {
        // Entries are visited in enum declaration order, which decides which applier runs first;
        // the null or true result of each check is discarded.
        MRZScannerConfigurationParams.values().forEach { camConfData ->
            val view = binding.mrzCameraView
            when (camConfData) {
                SUCCESS_BEEP_ENABLED -> checkIfValuePresented(camConfData, SuccessBeepApplier(this, camConfData))
                FLASH_ENABLED -> checkIfValuePresented(camConfData, FlashEnabledApplier(viewModel, this, camConfData))
                ORIENTATION_LOCK_MODE -> checkIfValuePresented(camConfData, OrientationLockModeApplier(view, this, camConfData))
                CAMERA_MODULE -> checkIfValuePresented(camConfData, CameraModuleApplier(view, this, camConfData))
                CAMERA_PREVIEW_MODE -> checkIfValuePresented(camConfData, CameraPreviewModeApplier(view, this, camConfData))
                TOP_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(camConfData, TopBarBackgroundApplier(activity, view, this, camConfData))
                }
                TOP_BAR_BUTTONS_COLOR -> {
                    // This entry runs whether or not its key is present: with an empty map the
                    // accent colour resource is used, otherwise the stored Int, and the result
                    // tints five widgets.
                    val color = if (configuration.containsKey(TOP_BAR_BUTTONS_COLOR.getKey()))
                        configuration[TOP_BAR_BUTTONS_COLOR.getKey()] as Int
                    else ContextCompat.getColor(activity, R.color.gallero_sdk_colorAccent)
                    view.cameraBinding.flashIcon.setColorFilter(color)
                    view.cameraBinding.cancelView.setColorFilter(color, color)
                    view.permissionBinding.cameraPermissionDescription.setTextColor(color)
                    view.permissionBinding.enableCameraBtn.setTextColor(color)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(color)
                }
                CAMERA_OVERLAY_COLOR -> checkIfValuePresented(camConfData, CameraOverlayColorApplier(view, this, camConfData))
                FINDER_LINE_COLOR -> checkIfValuePresented(camConfData, FinderLineColorApplier(view, this, camConfData))
                FINDER_TEXT_HINT_COLOR -> checkIfValuePresented(camConfData, FinderTextHintColorApplier(view, this, camConfData))
                FINDER_LINE_WIDTH -> checkIfValuePresented(camConfData, FinderLineWidthApplier(view, this, camConfData))
                FINDER_ASPECT_RATIO -> checkIfValuePresented(camConfData, FinderAspectRatioApplier(view, this))
                CANCEL_BUTTON_TITLE -> checkIfValuePresented(camConfData, CancelButtonTitleApplier(view, this, camConfData))
                CANCEL_BUTTON_ICON -> checkIfValuePresented(camConfData, CancelButtonIconApplier(view, this, camConfData))
                FINDER_TEXT_HINT -> checkIfValuePresented(camConfData, FinderTextHintApplier(view, this, camConfData))
                ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(camConfData, CameraExplanationTextApplier(view, this, camConfData))
                ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(camConfData, EnableCameraButtonTitleApplier(view, this, camConfData))
                USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(camConfData, AllCapsButtonsApplier(view, this, camConfData))
                else -> {}
            }
        }
    }

    // Stores the caller's map reference rather than a copy; the new values reach the views only on
    // the next applyConfiguration call.
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }
}
