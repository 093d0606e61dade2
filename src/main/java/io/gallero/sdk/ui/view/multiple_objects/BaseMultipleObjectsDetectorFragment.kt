/*
 * Builds a camera screen that detects several objects at once and styles it from a configuration
 * map passed in the fragment arguments. In onCreate the "CUSTOM_CONFIGURATION" bundle is copied
 * into componentConfiguration, and the fragment starts collecting permission and navigation flows.
 * onCreateView inflates the layout and sets up cameraView. onViewCreated then applies every
 * configured option to the view model and the camera view's bindings before attaching both view
 * models. Navigation events from either view model end up in handleNavigation, which hands them to
 * the host activity.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.multipleobjects.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfiguration
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfigurationParams
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfigurationParams.*
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import multipleobjects.MultipleObjectsDetector

/**
 * Subclasses supply the concrete host; the fragment assumes its activity is a
 * BaseMultipleObjectsDetectorActivity.
 */
abstract class BaseMultipleObjectsDetectorFragment : BaseFragment() {

    /**
     * Must be assigned before onCreate runs, because both view-model delegates use it on first
     * access there; otherwise an UninitializedPropertyAccessException is thrown.
     */
    lateinit var factory: ViewModelProvider.Factory
    /**
     * Set in onCreateView, so anything that touches it, such as applyConfiguration, has to run
     * after view creation.
     */
    private lateinit var cameraView: MultipleObjectsCameraView
    /**
     * Empty until onCreate finds a configuration bundle; with no bundle, only the button tint
     * branch in applyConfiguration has any effect.
     */
    private var componentConfiguration: Map<String, Any> = HashMap()
    protected val viewModel: BusinessCardsScannerViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    /**
     * Walks every configuration parameter once. Branches that colour a view's background record
     * the target in setBgTo and the colour in bgColor, and the call after the when applies them.
     * Both locals are reset on each pass, so a colour never leaks from one parameter to the next.
     */
    private fun applyConfiguration() {
        for (type in MultipleObjectsDetectorConfigurationParams.values()) {
            var setBgTo: View? = null
            var bgColor = 0
            when (type) {
                FLASH_ENABLED -> ifSet<Boolean>(type) { viewModel.setFlashEnabled(it) }
                BATCH_ENABLED -> ifSet<Boolean>(type) { viewModel.setBatchEnabled(it) }
                MAX_NUMBER_OF_OBJECTS -> ifSet<Number>(type) { viewModel.setMaxScannedObjects(it.toInt()) }
                CAMERA_PREVIEW_MODE -> ifSet<CameraPreviewMode>(type) { cameraView.setCameraPreviewMode(it) }
                ORIENTATION_LOCK_MODE -> ifSet<CameraOrientationMode>(type) { cameraView.setCameraOrientationMode(it) }
                CAMERA_MODULE -> ifSet<CameraModule>(type) { cameraView.setCameraModule(it) }
                POLYGON_COLOR -> ifSet<Number>(type) { cameraView.binding.polygonView.setStrokeColor(it.toInt()) }
                POLYGON_LINE_WIDTH -> ifSet<Number>(type) { cameraView.binding.polygonView.setStrokeWidth(it.toFloat()) }
                POLYGON_BACKGROUND_COLOR -> ifSet<Number>(type) { cameraView.binding.polygonView.setFillColor(it.toInt()) }
                SHUTTER_BUTTON_OUTER_COLOR -> ifSet<Number>(type) {color->
                    cameraView.binding.shutterButton.setShutterButtonManualOuterColor(color.toInt())
                }
                SHUTTER_BUTTON_INNER_COLOR -> ifSet<Number>(type) {color->
                    cameraView.binding.shutterButton.setShutterButtonManualInnerColor(color.toInt())
                }
                SHUTTER_SOUND_ENABLED -> ifSet<Boolean>(type) { viewModel.shutterSoundEnabled = it }
                // Colours the top toolbar and the status bar. On API 23 and above a light colour
                // also switches the status bar to dark icons. For example, white has luminance
                // 1.0, which is above 0.5, so the flag is set; black has 0.0 and leaves it alone.
                TOP_BAR_BACKGROUND_COLOR -> ifSet<Number>(type) { color ->
                    bgColor = color.toInt()
                    setBgTo = cameraView.binding.topToolbar
                    val window = (cameraView.context as Activity).window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = bgColor
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ColorUtils.calculateLuminance(bgColor) > 0.5) {
                            // Assigning the flag replaces the whole systemUiVisibility value
                            // rather than adding to its other bits.
                            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                }
                // Both parameters reach this one branch, so the state list is built and applied
                // twice with the same result. It runs even when neither key is set, and then falls
                // back to the SDK's default accent and inactive colours.
                TOP_BAR_BUTTONS_ACTIVE_COLOR,
                TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val activeColor = if (this.componentConfiguration.containsKey(TOP_BAR_BUTTONS_ACTIVE_COLOR.key)) {
                        this.componentConfiguration[TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(requireContext(), R.color.gallero_sdk_colorAccent)
                    }
                    val inactiveColor = if (this.componentConfiguration.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        this.componentConfiguration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(requireContext(), R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // The first matching state wins, so pressed and checked buttons take the
                    // active colour and unchecked buttons take the inactive one.
                    val colorStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(
                            activeColor,
                            activeColor,
                            inactiveColor
                        )
                    )
                    cameraView.binding.flashButtonIcon.setColorFilter(colorStateList)
                    cameraView.binding.flashButtonText.setTextColor(colorStateList)
                    cameraView.binding.batchButtonIcon.setColorFilter(colorStateList)
                    cameraView.binding.batchButtonText.setTextColor(colorStateList)
                }
                // Also colours the permission view, so that it matches the bottom bar.
                BOTTOM_BAR_BACKGROUND_COLOR -> ifSet<Number>(type) { color ->
                    bgColor = color.toInt()
                    cameraView.binding.bottomToolbar.setBackgroundColor(bgColor)
                    setBgTo = cameraView.permissionBinding.cameraPermissionView
                }
                BOTTOM_BAR_BUTTONS_COLOR -> ifSet<Number>(type) { color ->
                    cameraView.binding.saveButton.setTextColor(color.toInt())
                    // Tints every compound drawable of the save button the same way; slots with no
                    // drawable are null and are skipped.
                    cameraView.binding.saveButton.compoundDrawables.forEach {
                        it?.setColorFilter(color.toInt(), android.graphics.PorterDuff.Mode.SRC_IN)
                    }
                    cameraView.binding.cancelButton.setTextColor(color.toInt())
                    cameraView.permissionBinding.cameraPermissionDescription.setTextColor(color.toInt())
                    cameraView.permissionBinding.enableCameraBtn.setTextColor(color.toInt())
                    cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(color.toInt())
                }
                // If the inflated camera preview view exists it gets the colour directly;
                // otherwise the root layout is coloured through setBgTo.
                CAMERA_BACKGROUND_COLOR -> ifSet<Number>(type) { color ->
                    bgColor = color.toInt()
                    val cameraPreviewView: View? = cameraView.binding.cameraRootLayout.findViewById(R.id.camera_preview_view)
                    if (cameraPreviewView != null) {
                        cameraPreviewView.setBackgroundColor(bgColor)
                    } else {
                        setBgTo = cameraView.binding.cameraRootLayout
                    }
                }
                BATCH_BUTTON_HIDDEN -> ifSet<Boolean>(type) {
                    cameraView.binding.batchButton.visibility = if (it) View.GONE else View.VISIBLE
                }
                FLASH_BUTTON_HIDDEN -> ifSet<Boolean>(type) {
                    cameraView.binding.flashButton.visibility = if (it) View.GONE else View.VISIBLE
                }
                CANCEL_BUTTON_TITLE -> ifSet<String>(type) { cameraView.binding.cancelButton.text = it }
                PAGE_COUNTER_BUTTON_TITLE_FORMAT -> ifSet<String>(type) { cameraView.setSaveButtonFormat(it) }
                BATCH_BUTTON_TITLE -> ifSet<String>(type) { cameraView.binding.batchButtonText.text = it }
                FLASH_BUTTON_TITLE -> ifSet<String>(type) { cameraView.binding.flashButtonText.text = it }
                ENABLE_CAMERA_EXPLANATION_TEXT -> ifSet<String>(type) { cameraView.permissionBinding.cameraPermissionDescription.text = it }
                ENABLE_CAMERA_BUTTON_TITLE -> ifSet<String>(type) { cameraView.permissionBinding.enableCameraBtn.text = it }
                // Converts the range into detector parameters, passing the minimum aspect ratio
                // first, and hands them to the view model.
                DETECT_OBJECT_ASPECT_RATIO_RANGE -> ifSet<MultipleObjectsDetectorConfiguration.AspectRatioRange>(type) { value ->
                    MultipleObjectsDetector.Params(
                        value.minimumAspectRatio,
                        value.maximumAspectRatio
                    ).also { option ->
                        viewModel.setMultipleObjectsDetectorParams(option)
                    }
                }
                USE_BUTTONS_ALL_CAPS -> ifSet<Boolean>(type) { enable ->
                    cameraView.binding.cancelButton.setAllCaps(enable)
                    cameraView.binding.saveButton.setAllCaps(enable)
                    cameraView.permissionBinding.enableCameraBtn.setAllCaps(enable)
                }
                else -> {}
            }
            setBgTo?.setBackgroundColor(bgColor)
        }
    }

    /**
     * The block runs only when the key is present. Because T is reified, the cast is checked, so a
     * value of the wrong type throws ClassCastException. Numeric options use Number so that any
     * boxed numeric type is accepted and converted with toInt or toFloat.
     */
    private inline fun <reified T> ifSet(type: MultipleObjectsDetectorConfigurationParams, block: (value: T) -> Unit) {
        if (componentConfiguration.containsKey(type.key)) {
            block(componentConfiguration[type.key]!! as T)
        }
    }

    private fun setConfiguration(config: Map<String, Any>) {
        this.componentConfiguration = config
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies only keys that match a known parameter, so unrelated bundle entries are ignored.
        // A known key stored with a null value fails on the non-null assertion.
        arguments?.getBundle("CUSTOM_CONFIGURATION")?.let { bundle ->
            val map: MutableMap<String, Any> = HashMap()
            MultipleObjectsDetectorConfigurationParams.values().filter {
                bundle.containsKey(it.key)
            }.forEach { type ->
                map[type.key] = bundle.getSerializable(type.key)!!
            }
            setConfiguration(map)
        }

        // Mirrors permission state into the scanner view model, so the camera counts as opened
        // only while permission is granted.
        permissionViewModel.cameraPermissionGranted
            .onEach {
                viewModel.cameraOpened.value = it
            }
            .launchIn(lifecycleScope)
        viewModel.navEvents
            .onEach {
                handleNavigation(it)
            }
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach {
                handleNavigation(it)
            }
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates through the activity's inflater instead of the one passed in; the assertion
        // throws if the fragment is not attached to an activity.
        val layout = activity?.layoutInflater
            ?.inflate(
                R.layout.gallero_sdk_fragment_multiple_objects_detector,
                container,
                false
            )!!
        cameraView = layout.findViewById(R.id.multipleObjectsDetectorView)
        cameraView.initCameraView(cameraUiSettings)
        return layout
    }

    /**
     * Only request code 2726 makes the permission view model re-evaluate; results for any other
     * code are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            2726 -> {
                permissionViewModel.cameraPermissionChanged()
            }
            else -> {}
        }
    }

    /**
     * Checks permission on every start, so permission granted in system settings is picked up when
     * the screen returns.
     */
    override fun onStart() {
        super.onStart()
        permissionViewModel.checkPermission()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Configuration is applied first, while cameraView already exists from onCreateView. The
        // view-model setters therefore run before the camera view is attached to the view models.
        applyConfiguration()
        cameraView.attachViewModel(viewModel)
        cameraView.attachPermissionViewModel(permissionViewModel)
    }

    /**
     * Fails with ClassCastException if the host is not a BaseMultipleObjectsDetectorActivity.
     * Event types not listed in the when fall through without any action.
     */
    private fun handleNavigation(event: Event) {
        val activity = requireActivity() as BaseMultipleObjectsDetectorActivity
        when (event) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is BusinessCardsScannerNavigationEvent.SaveAndFinish -> (requireActivity() as BaseMultipleObjectsDetectorActivity).saveAndCloseSnapping(event.snappedObjects)
            is PermissionEvents.RequestCameraPermission -> activity.tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activity.activateCameraPermission()
        }
    }

    companion object {
        /**
         * A constant identifier string for this fragment.
         */
        const val TAG = "MultipleObjectsDetectorFragmentTAG"
    }
}
