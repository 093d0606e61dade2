/*
 * Applies entries from a key-value configuration map to a barcode camera screen, one setting per
 * call. The caller stores the map through configuration and then calls applyConfigurationValue
 * once for each parameter. The when block picks where each parameter goes: the view model for
 * scanning and camera behaviour, or the view and its bindings for colours, texts and icons. Most
 * branches go through checkIfValuePresented, so a missing key leaves the target untouched. The
 * value is then read again from the map and cast to the type the target setter expects. Small
 * inner binder classes hold the target and key for these branches, while a few branches do the
 * work inline.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.EnumSet

/**
 * Holds only the configuration map and the beep flag; the view, the view model and the context are
 * passed in on every applyConfigurationValue call rather than kept.
 */
internal class CommonBarcodeCameraConfigurationHelper {

    /**
     * Defaults to true, so the beep stays on unless the map holds SUCCESS_BEEP_ENABLED and that
     * branch has run. The JvmName makes Java callers see the getter as isPlaySuccessBeep().
     */
    @get:JvmName("isPlaySuccessBeep")
    var playSuccessBeep = true
        /**
         * Within this class, only the SUCCESS_BEEP_ENABLED branch writes it.
         */
        private set

    /**
     * Starts as an empty map, so before configuration is set every guarded branch does nothing.
     * The top bar button colour branch still acts, using the resource colours.
     */
    private var commonBarcodeCameraConfiguration: Map<String, Any> = HashMap()

    /**
     * Reads and writes the same backing map that every branch and binder reads from.
     */
    var configuration: Map<String, Any>
        get() = commonBarcodeCameraConfiguration
        set(map) {
            // Stores the given map reference as is and applies nothing. Values take effect only on
            // the next applyConfigurationValue calls, and settings already applied to the view are
            // not reverted.
            commonBarcodeCameraConfiguration = map
        }

    /**
     * Handles one parameter per call, so a full configuration needs one call per parameter after
     * configuration has been set. Values are cast with as. The cast throws when the stored value
     * has another type or is null, for example a Boolean flag stored as the string "true".
     */
    fun applyConfigurationValue(value: CommonBarcodeScannerConfigurationParams,
                                barcodeCameraViewModel: BarcodeCameraViewModel,
                                barcodeCameraView: BarcodeCameraView,
                                context: Context) {

        // Fetched once up front. The toolbar, flash and cancel views used by the inline branches
        // live in this binding, while the permission screen views come from permissionBinding.
        val cameraBinding = barcodeCameraView.cameraBinding

        when (value) {
            // Binder arguments are built before checkIfValuePresented runs, so an instance is
            // created even when the key is missing; it is then simply never invoked.
            CommonBarcodeScannerConfigurationParams.BARCODE_FILTER -> checkIfValuePresented(value, BarcodeFilterBinder(
                        barcodeCameraViewModel, this, value))
            CommonBarcodeScannerConfigurationParams.BARCODE_FORMATS_FILTER -> checkIfValuePresented(value, BarcodeFormatsFilterBinder(
                        barcodeCameraViewModel, this, value))
            CommonBarcodeScannerConfigurationParams.ACCEPTED_DOCUMENT_FORMATS -> checkIfValuePresented(value, AcceptedDocumentFormatsBinder(
                        barcodeCameraViewModel, this, value))
            CommonBarcodeScannerConfigurationParams.ENGINE_MODE -> checkIfValuePresented(value, EngineModeBinder(
                        barcodeCameraViewModel, this, value))
            CommonBarcodeScannerConfigurationParams.FLASH_ENABLED -> checkIfValuePresented(value, FlashEnabledBinder(
                        barcodeCameraViewModel, this, value))
            // Uses an inline lambda instead of a binder because the value only updates this
            // helper's own flag, which callers read through playSuccessBeep.
            CommonBarcodeScannerConfigurationParams.SUCCESS_BEEP_ENABLED -> checkIfValuePresented(value) { playSuccessBeep = commonBarcodeCameraConfiguration[value.key] as Boolean }
            // Orientation, camera module, zoom, focus lock and preview mode go to the view rather
            // than the view model, and each binder passes the stored object through unchanged.
            CommonBarcodeScannerConfigurationParams.ORIENTATION_LOCK_MODE -> checkIfValuePresented(value, CameraOrientationModeBinder(
                        barcodeCameraView, this, value))
            CommonBarcodeScannerConfigurationParams.CAMERA_MODULE -> checkIfValuePresented(value, CameraModuleBinder(
                        barcodeCameraView, this, value))
            CommonBarcodeScannerConfigurationParams.CAMERA_ZOOM_FACTOR -> checkIfValuePresented(value, CameraZoomFactorBinder(
                        barcodeCameraView, this, value))
            CommonBarcodeScannerConfigurationParams.CAMERA_ZOOM_RANGE -> checkIfValuePresented(value, CameraZoomRangeBinder(
                        barcodeCameraView, this, value))
            CommonBarcodeScannerConfigurationParams.LOCK_MIN_FOCUS_DISTANCE -> checkIfValuePresented(value, LockMinFocusDistanceBinder(
                        barcodeCameraView, this, value))
            CommonBarcodeScannerConfigurationParams.CAMERA_PREVIEW_MODE -> checkIfValuePresented(value, CameraPreviewModeBinder(
                        barcodeCameraView, this, value))
            CommonBarcodeScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(value) {
                            // The ARGB colour is painted on the status bar, the top toolbar and
                            // the camera permission screen, so all three share one background.
                            val backgroundColor = commonBarcodeCameraConfiguration[value.key] as Int

                            // Precondition: context must be an Activity, since the cast throws for
                            // any other Context, such as an application context.
                            val window = (context as Activity).window

                            // The window paints statusBarColor only when it draws the system bar
                            // backgrounds itself, so this flag is added before the colour is set.
                            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            window?.statusBarColor = backgroundColor
                            // The light status bar flag exists from API 23 on; older versions keep
                            // the default icon colour.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Light background needs dark status bar icons
                                if (0.5 < ColorUtils.calculateLuminance(backgroundColor)) {
                                    // Luminance runs from 0 for black to 1 for white: white
                                    // 0xFFFFFFFF gives 1.0 and sets the flag, black gives 0.0 and
                                    // skips it. The assignment replaces any other system UI
                                    // visibility flags on the decor view, and a darker colour
                                    // leaves the current flags as they are.
                                    window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                }
                            }
                            cameraBinding.cameraTopToolbar.setBackgroundColor(backgroundColor)
                            barcodeCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(backgroundColor)
            }
            // Both parameters share one branch because every tinted view needs the active and
            // inactive colours together. There is no presence check here, so whichever key is
            // missing falls back to a resource colour.
            CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val activeColor = if (commonBarcodeCameraConfiguration.containsKey(
                                CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                            commonBarcodeCameraConfiguration[CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    // Fallback used when only the inactive colour was configured, or when neither
                    // was.
                    ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                }
                val inactiveColor = if (commonBarcodeCameraConfiguration.containsKey(
                                CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                            commonBarcodeCameraConfiguration[CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                        } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                }
                // ColorStateList picks the first row whose states all match the view. A pressed,
                // unchecked flash icon matches row one and gets the active colour, a checked one
                // matches row two, and an unchecked, unpressed one falls to row three and gets the
                // inactive colour.
                val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                )
                // Colours line up with the state rows by index, so this array must keep the same
                // length and order as states.
                val colors = intArrayOf(activeColor, activeColor, inactiveColor)

                val colorState = ColorStateList(states, colors)

                cameraBinding.flashIcon.setColorFilter(colorState)
                cameraBinding.cancelView.setColorFilter(colorState, activeColor)

                // The permission screen texts and icon get only the plain active colour, with no
                // state list, so they do not change on press or check.
                barcodeCameraView.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                barcodeCameraView.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                barcodeCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
            }
            // Overlay colour, stroke colour and stroke width go to the finderViewController of the
            // scanner view, while the hint colour and hint text go to the description binding.
            CommonBarcodeScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> checkIfValuePresented(value, OverlayColorBinder(
                        barcodeCameraView, this, value))
            CommonBarcodeScannerConfigurationParams.FINDER_LINE_COLOR -> checkIfValuePresented(value, StrokeColorBinder(
                        barcodeCameraView, this, value))
            CommonBarcodeScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> checkIfValuePresented(value, FinderTextColorBinder(
                        barcodeCameraView, this, value))
            // This binder takes no params argument and reads the FINDER_ASPECT_RATIO key itself.
            CommonBarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO -> checkIfValuePresented(value, FinderAspectRatioBinder(
                        barcodeCameraView, this))
            CommonBarcodeScannerConfigurationParams.FINDER_LINE_WIDTH -> checkIfValuePresented(value, StrokeWidthBinder(
                        barcodeCameraView, this, value))
            // The title must be stored as a String; a string resource id stored as an Int fails
            // this cast.
            CommonBarcodeScannerConfigurationParams.CANCEL_BUTTON_TITLE -> checkIfValuePresented(value) {
                cameraBinding.cancelView.setText(commonBarcodeCameraConfiguration[value.key] as String)
            }
            // Unlike the title, the icon is stored as an Int drawable resource id.
            CommonBarcodeScannerConfigurationParams.CANCEL_BUTTON_ICON -> checkIfValuePresented(value, CancelIconBinder(cameraBinding, this, value))
            CommonBarcodeScannerConfigurationParams.FINDER_TEXT_HINT -> checkIfValuePresented(value, FinderTextBinder(barcodeCameraView, this, value))
            CommonBarcodeScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(value, PermissionTextBinder(
                        barcodeCameraView, this, value))
            CommonBarcodeScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(value, EnableCameraButtonTitleBinder(
                        barcodeCameraView, this, value))
            CommonBarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(value) {
                // Read through the configuration getter, which returns the same map, and applied
                // to both the cancel and the enable camera buttons so the two stay consistent.
                val useBtnsAllCaps = configuration.get(value.key) as Boolean
                cameraBinding.cancelView.setAllCaps(useBtnsAllCaps)
                barcodeCameraView.permissionBinding.enableCameraBtn.setAllCaps(useBtnsAllCaps)
            }
            CommonBarcodeScannerConfigurationParams.AUTO_CANCEL_TIMEOUT -> checkIfValuePresented(value) {
                // Must be stored as an Int, while the initial scan delay below must be a Long.
                barcodeCameraViewModel.setAutoCancelTimeout(commonBarcodeCameraConfiguration[value.key] as Int)
            }
            CommonBarcodeScannerConfigurationParams.INITIAL_SCAN_TIMEOUT -> checkIfValuePresented(value) {
                // Must be boxed as a Long: an Int such as 500 stored in the map fails this cast,
                // because Kotlin does not widen boxed numbers.
                barcodeCameraViewModel.setInitialScanDelayMs(commonBarcodeCameraConfiguration[value.key] as Long)
            }
            // Text length limits, quiet zone size, GS1 decoding, MSI Plessey checksums, check
            // digit stripping, low power mode, code density and 1D stacks each go to the view
            // model through one binder, with the stored value copied over and no checks.
            CommonBarcodeScannerConfigurationParams.MINIMUM_TEXT_LENGTH -> checkIfValuePresented(value, MinimumTextLengthBinder(
                        barcodeCameraViewModel, this, value))
            CommonBarcodeScannerConfigurationParams.MAXIMUM_TEXT_LENGTH -> checkIfValuePresented(value, MaximumTextLengthBinder(
                        barcodeCameraViewModel, this, value))
            CommonBarcodeScannerConfigurationParams.MINIMUM_1D_QUIET_ZONE_SIZE -> checkIfValuePresented(value, Minimum1DQuietZoneBinder(
                        barcodeCameraViewModel, this, value))
            CommonBarcodeScannerConfigurationParams.GS1_DECODING_ENABLED -> checkIfValuePresented(value, GS1DecodingBinder(
                        barcodeCameraViewModel, this, value))
            CommonBarcodeScannerConfigurationParams.MSI_PLESSEY_CHECKSUM_ALGORITHMS -> checkIfValuePresented(value, MsiPlesseyChecksumBinder(
                        barcodeCameraViewModel, this, value))
            CommonBarcodeScannerConfigurationParams.STRIP_CHECK_DIGITS -> checkIfValuePresented(value, StripCheckDigitsBinder(
                        barcodeCameraViewModel, this, value))
            CommonBarcodeScannerConfigurationParams.LOW_POWER_MODE -> checkIfValuePresented(value, LowPowerModeBinder(
                        barcodeCameraViewModel, this, value))
            CommonBarcodeScannerConfigurationParams.CODE_DENSITY -> checkIfValuePresented(value, CodeDensityBinder(
                        barcodeCameraViewModel, this, value))
            CommonBarcodeScannerConfigurationParams.DECODE_STACKS_1D -> checkIfValuePresented(value, DecodeStacks1DBinder(
                        barcodeCameraViewModel, this, value))
            CommonBarcodeScannerConfigurationParams.BARCODE_SELECTION_OVERLAY_CONFIGURATION -> {
                checkIfValuePresented(CommonBarcodeScannerConfigurationParams.BARCODE_SELECTION_OVERLAY_CONFIGURATION) {
                    when {
                        commonBarcodeCameraConfiguration.containsKey(value.key) -> {
                            commonBarcodeCameraConfiguration.let {
                                // Auto-stop on success is set to the opposite of overlayEnabled.
                                // Enabled gives auto-stop false and a successful detection
                                // interval of 0; disabled gives auto-stop true and leaves the
                                // interval as it was.
                                val overlayConfiguration = it[value.key] as SelectionOverlayConfiguration
                                barcodeCameraView.setSelectionOverlayEnabled(overlayConfiguration.overlayEnabled)
                                barcodeCameraViewModel.setAutomaticSelectionEnabled(overlayConfiguration.automaticSelectionEnabled)
                                barcodeCameraViewModel.setAutoStopOnSuccess(!overlayConfiguration.overlayEnabled)
                                if (overlayConfiguration.overlayEnabled) {
                                    barcodeCameraView.setSuccessfulDetectionInterval(0)
                                }
                                // Text colour, text format, container colour and polygon colour
                                // are applied as given, whatever their values.
                                barcodeCameraView.setSelectionOverlayTextColor(overlayConfiguration.textColor)
                                barcodeCameraView.setSelectionOverlayTextFormat(overlayConfiguration.textFormat)
                                barcodeCameraView.setSelectionOverlayTextContainerColor(overlayConfiguration.textContainerColor)
                                barcodeCameraView.setSelectionOverlayPolygonColor(overlayConfiguration.polygonColor)
                                // The three highlighted colours are nullable and applied only when
                                // set, so a null leaves the view's current highlighted colour in
                                // place.
                                overlayConfiguration.highlightedTextColor?.let {  barcodeCameraView.setSelectionOverlayHighlightedTextColor(it)}
                                overlayConfiguration.highlightedTextContainerColor?.let {  barcodeCameraView.setSelectionOverlayHighlightedTextContainerColor(it)}
                                overlayConfiguration.highlightedPolygonColor?.let { barcodeCameraView.setSelectionOverlayHighlightedPolygonColor(it)}
                            }
                        }
                        else -> {
                            barcodeCameraViewModel.setAutoStopOnSuccess(true)
                        }
                    }
                }
            }
        }
    }

    // Runs the block only if the configuration contains the key; returns null otherwise
    fun checkIfValuePresented(value: CommonBarcodeScannerConfigurationParams, block: (Any?) -> Unit): Boolean? {
        // Looks up the key in the backing map directly, the same map the binders later read
        // through configuration.
        val isPresented = commonBarcodeCameraConfiguration.containsKey(value.key)
        if (isPresented) {
            // The block receives this Boolean, which is true here, not the stored value; every
            // block and binder reads the value from the map itself.
            block(isPresented)
        } else {
            return null
        }
        // Always true at this point, and applyConfigurationValue discards the result.
        return isPresented
    }

    /**
     * Each binder is a function object that fits checkIfValuePresented's block type. It ignores
     * its argument, reads configuration under params.key and casts the value for one setter. The
     * cast needs an ArrayList, so another List type throws, and element types are not checked by
     * the cast.
     */
    private inner class AcceptedDocumentFormatsBinder(private val model: BarcodeCameraViewModel,
                                                      private val helper: CommonBarcodeCameraConfigurationHelper,
                                                      private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setAcceptedDocumentFormats(helper.configuration.get(params.key) as ArrayList<BarcodeDocumentFormat>)
        }
    }

    /**
     * The map must hold an IBarcodeFilter instance, which is handed over as stored.
     */
    private inner class BarcodeFilterBinder(private val model: BarcodeCameraViewModel,
                                            private val helper: CommonBarcodeCameraConfigurationHelper,
                                            private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setBarcodeFilter(helper.configuration.get(params.key) as IBarcodeFilter)
        }
    }

    /**
     * Same ArrayList rule as the accepted document formats, with BarcodeFormat elements.
     */
    private inner class BarcodeFormatsFilterBinder(private val model: BarcodeCameraViewModel,
                                                   private val helper: CommonBarcodeCameraConfigurationHelper,
                                                   private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setBarcodeFormatsFilter(helper.configuration.get(params.key) as ArrayList<BarcodeFormat>)
        }
    }

    /**
     * The Int is passed on as is; no range check happens here.
     */
    private inner class Minimum1DQuietZoneBinder(private val model: BarcodeCameraViewModel,
                                                 private val helper: CommonBarcodeCameraConfigurationHelper,
                                                 private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setMinimum1DQuietZoneSize(helper.configuration.get(params.key) as Int)
        }
    }

    /**
     * The minimum and maximum lengths are applied independently, and nothing in this class
     * compares the two.
     */
    private inner class MinimumTextLengthBinder(private val model: BarcodeCameraViewModel,
                                                private val helper: CommonBarcodeCameraConfigurationHelper,
                                                private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setMinimumTextLength(helper.configuration.get(params.key) as Int)
        }
    }

    private inner class MaximumTextLengthBinder(private val model: BarcodeCameraViewModel,
                                                private val helper: CommonBarcodeCameraConfigurationHelper,
                                                private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setMaximumTextLength(helper.configuration.get(params.key) as Int)
        }
    }

    /**
     * Stored as a Boolean and handed over unchanged.
     */
    private inner class GS1DecodingBinder(private val model: BarcodeCameraViewModel,
                                          private val helper: CommonBarcodeCameraConfigurationHelper,
                                          private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setGs1DecodingEnabled(helper.configuration.get(params.key) as Boolean)
        }
    }

    /**
     * The enum value is passed through as stored.
     */
    private inner class EngineModeBinder(private val model: BarcodeCameraViewModel,
                                         private val helper: CommonBarcodeCameraConfigurationHelper,
                                         private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setEngineMode(helper.configuration.get(params.key) as EngineMode)
        }
    }

    private inner class CodeDensityBinder(private val model: BarcodeCameraViewModel,
                                          private val helper: CommonBarcodeCameraConfigurationHelper,
                                          private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setCodeDensity(helper.configuration.get(params.key) as BarcodeDensity)
        }
    }

    /**
     * Must be an EnumSet; a plain HashSet with the same algorithms fails this cast.
     */
    private inner class MsiPlesseyChecksumBinder(private val model: BarcodeCameraViewModel,
                                                 private val helper: CommonBarcodeCameraConfigurationHelper,
                                                 private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setMsiPlesseyChecksumAlgorithms(helper.configuration.get(params.key) as EnumSet<MSIPlesseyChecksumAlgorithm>)
        }
    }

    private inner class StripCheckDigitsBinder(private val model: BarcodeCameraViewModel,
                                               private val helper: CommonBarcodeCameraConfigurationHelper,
                                               private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setStripCheckDigits(helper.configuration.get(params.key) as Boolean)
        }
    }

    private inner class LowPowerModeBinder(private val model: BarcodeCameraViewModel,
                                           private val helper: CommonBarcodeCameraConfigurationHelper,
                                           private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setLowPowerMode(helper.configuration.get(params.key) as Boolean)
        }
    }

    /**
     * Stored as an Int, unlike the Boolean flags around it.
     */
    private inner class DecodeStacks1DBinder(private val model: BarcodeCameraViewModel,
                                           private val helper: CommonBarcodeCameraConfigurationHelper,
                                           private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setDecodeStacks1D(helper.configuration.get(params.key) as Int)
        }
    }

    /**
     * Flash goes to the view model, while the camera module and zoom settings go to the view.
     */
    private inner class FlashEnabledBinder(private val model: BarcodeCameraViewModel,
                                           private val helper: CommonBarcodeCameraConfigurationHelper,
                                           private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            model.setFlashEnabled(helper.configuration.get(params.key) as Boolean)
        }
    }

    private inner class CameraOrientationModeBinder(private val view: BarcodeCameraView,
                                                    private val helper: CommonBarcodeCameraConfigurationHelper,
                                                    private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.setCameraOrientationMode(helper.configuration.get(params.key) as CameraOrientationMode)
        }
    }

    private inner class CameraModuleBinder(private val view: BarcodeCameraView,
                                           private val helper: CommonBarcodeCameraConfigurationHelper,
                                           private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.setCameraModule(helper.configuration.get(params.key) as CameraModule)
        }
    }

    /**
     * Must be a boxed Float; a Double such as 1.5 stored in the map fails this cast.
     */
    private inner class CameraZoomFactorBinder(private val view: BarcodeCameraView,
                                           private val helper: CommonBarcodeCameraConfigurationHelper,
                                           private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.setCameraZoomFactor(helper.configuration.get(params.key) as Float)
        }
    }

    /**
     * The ZoomRange object is passed through unchanged.
     */
    private inner class CameraZoomRangeBinder(private val view: BarcodeCameraView,
                                           private val helper: CommonBarcodeCameraConfigurationHelper,
                                           private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.setCameraZoomRange(helper.configuration.get(params.key) as ZoomRange)
        }
    }

    /**
     * Calls lockMinFocusDistance on the view with the stored Boolean as is.
     */
    private inner class LockMinFocusDistanceBinder(private val view: BarcodeCameraView,
                                                   private val helper: CommonBarcodeCameraConfigurationHelper,
                                                   private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.lockMinFocusDistance(helper.configuration.get(params.key) as Boolean)
        }
    }

    private inner class CameraPreviewModeBinder(private val view: BarcodeCameraView,
                                                private val helper: CommonBarcodeCameraConfigurationHelper,
                                                private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.setCameraPreviewMode(helper.configuration.get(params.key) as CameraPreviewMode)
        }
    }

    /**
     * The colour is an ARGB Int written to the finder controller inside cameraBinding's scanner
     * view.
     */
    private inner class OverlayColorBinder(private val view: BarcodeCameraView, private val helper: CommonBarcodeCameraConfigurationHelper, private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.cameraBinding.barcodeScannerView.finderViewController.setOverlayColor(helper.configuration.get(params.key) as Int)
        }
    }

    private inner class StrokeColorBinder(private val view: BarcodeCameraView, private val helper: CommonBarcodeCameraConfigurationHelper, private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.cameraBinding.barcodeScannerView.finderViewController.setStrokeColor(helper.configuration.get(params.key) as Int)
        }
    }

    /**
     * The width is stored as an Int and handed to the finder controller unchanged.
     */
    private inner class StrokeWidthBinder(private val view: BarcodeCameraView, private val helper: CommonBarcodeCameraConfigurationHelper, private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.cameraBinding.barcodeScannerView.finderViewController.setStrokeWidth(helper.configuration.get(params.key) as Int)
        }
    }

    /**
     * Colours the same finder description view whose text FinderTextBinder sets.
     */
    private inner class FinderTextColorBinder(private val view: BarcodeCameraView, private val helper: CommonBarcodeCameraConfigurationHelper, private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.descriptionBinding.finderDescription.setTextColor(helper.configuration.get(params.key) as Int)
        }
    }

    /**
     * Wraps the single stored ratio in a one-element list for setRequiredAspectRatios.
     */
    private inner class FinderAspectRatioBinder(private val view: BarcodeCameraView, private val helper: CommonBarcodeCameraConfigurationHelper) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.cameraBinding.barcodeScannerView.finderViewController.setRequiredAspectRatios(listOf(helper.configuration.get(CommonBarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO.key) as AspectRatio))
        }
    }

    /**
     * Takes the camera binding directly instead of the view; the stored Int is passed to
     * setImageDrawableResource as a resource id.
     */
    private inner class CancelIconBinder(private val binding: GalleroSdkBarcodeCameraViewBinding, private val helper: CommonBarcodeCameraConfigurationHelper, private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            binding.cancelView.setImageDrawableResource(helper.configuration.get(params.key) as Int)
        }
    }

    /**
     * The text must be stored as a String; its colour comes from FinderTextColorBinder.
     */
    private inner class FinderTextBinder(private val view: BarcodeCameraView, private val helper: CommonBarcodeCameraConfigurationHelper, private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.descriptionBinding.finderDescription.text = helper.configuration.get(params.key) as String
        }
    }

    /**
     * Sets the explanation text on the permission screen, which the background colour and button
     * colour branches also recolour.
     */
    private inner class PermissionTextBinder(private val view: BarcodeCameraView, private val helper: CommonBarcodeCameraConfigurationHelper, private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.permissionBinding.cameraPermissionDescription.text = helper.configuration.get(params.key) as String
        }
    }

    /**
     * Changes only the button text; the caps setting and colour come from USE_BUTTONS_ALL_CAPS and
     * the top bar button colour branch.
     */
    private inner class EnableCameraButtonTitleBinder(private val view: BarcodeCameraView, private val helper: CommonBarcodeCameraConfigurationHelper, private val params: CommonBarcodeScannerConfigurationParams) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            view.permissionBinding.enableCameraBtn.text = helper.configuration.get(params.key) as String
        }
    }
}
