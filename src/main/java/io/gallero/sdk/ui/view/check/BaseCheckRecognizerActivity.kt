/*
 * Runs a live-camera screen that recognizes checks and returns the result to the caller. On
 * creation it copies any known overrides from the "CUSTOM_CONFIGURATION" bundle extra into the
 * configuration helper, inflates the camera layout and sends both view models' navigation events
 * into one handler. The permission view model's granted flag drives the camera view model's
 * cameraOpened value, and auto-snapping callbacks go to the camera view model. A recognized check
 * ends the activity with RESULT_OK and the result under "rtuResult".
 */
package io.gallero.sdk.ui.view.check

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.check.R
import io.gallero.sdk.ui.check.databinding.GalleroSdkActivityCheckCameraBinding
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationHelper
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationParams
import io.gallero.sdk.ui.view.check.configuration.CheckUserGuidanceStrings
import java.io.Serializable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base Activity for performing Check recognition from the live camera preview.
 */
abstract class BaseCheckRecognizerActivity : NFBaseActivity() {
    private val configurationHelper = CheckRecognizerConfigurationHelper()

    private lateinit var binding: GalleroSdkActivityCheckCameraBinding

    /**
     * Must be assigned before either view model is first read, since both lazy delegates build
     * their instance from it. Reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var factory: ViewModelProvider.Factory
    private val viewModel: CheckCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    /**
     * Passes every configuration parameter through the helper, which gets the view model, camera
     * view and activity. It reads binding, so it can only run after the layout is inflated.
     */
    private fun applyConfiguration(checkRecognizer: CheckRecognizer) {
        CheckRecognizerConfigurationParams.values().forEach {
            configurationHelper.run {
                applyConfigurationValue(it, viewModel, binding.checkCameraView, this@BaseCheckRecognizerActivity)
            }
        }
    }

    /**
     * The when is a statement with no else, so an event that matches none of these branches is
     * ignored.
     */
    private fun handleNavigation(event: io.gallero.sdk.ui.utils.Event) {
        when (event) {
            // Common events
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            // Check events
            is CheckNavigationEvent.CheckRecognized -> processScannedResult(event.rtuResult)
            // Camera
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    private fun processScannedResult(result: ResultWrapper<CheckRecognizerResult>) {
        val intent = Intent()
        // The cast throws ClassCastException if the wrapper is not Parcelable at runtime.
        intent.putExtra("rtuResult", result as Parcelable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Fills the default guidance texts from string resources. create calls this before
     * applyConfiguration.
     */
    private fun readDefaultValues() {
        viewModel.hintValues =
            CheckUserGuidanceStrings(
                startScanning = getString(R.string.gallero_sdk_check_start_scanning),
                scanning = getString(R.string.gallero_sdk_check_scanning),
                capturing = getString(R.string.gallero_sdk_check_capturing),
                processing = getString(R.string.gallero_sdk_check_processing)
            )
    }

    override fun create(bundle: Bundle?) {
        val configuration = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        // If the extra is absent, the helper keeps its current configuration.
        configuration?.let { bundle ->
            val params = CheckRecognizerConfigurationParams.values().filter { bundle.containsKey(it.key) }
            val newConfig = HashMap<String, Serializable>()
            params.forEach { param ->
                bundle.getSerializable(param.key)?.let { value ->
                    newConfig[param.key] = value
                }
            }
            configurationHelper.setConfiguration(newConfig)
        }

        // Binding must exist before the camera view is set up or configured below.
        binding = GalleroSdkActivityCheckCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.onCreate(bundle)

        // Subscribe to navigation events
        viewModel.navEvents.onEach {
            handleNavigation(it)
        }.launchIn(lifecycleScope)

        permissionViewModel.navEvents.onEach {
            handleNavigation(it)
        }.launchIn(lifecycleScope)

        // Hook up the permission's
        permissionViewModel.cameraPermissionGranted.onEach { cameraPermissionGranted ->
            viewModel.cameraOpened.value = cameraPermissionGranted
        }.launchIn(lifecycleScope)

        // Init Camera
        binding.checkCameraView.initCameraView(
            cameraUiSettings
        )

        // Each auto-snap notifies the view model and always answers false to the controller.
        binding.checkCameraView.snappingCallback = object : IAutoSnappingController.Callback {
            override fun onAutoSnapping(): Boolean {
                viewModel.onSnapping()
                return false
            }
        }

        readDefaultValues()
        applyConfiguration(viewModel.checkRecognizer)

        // Attach the view to the viewModel
        binding.checkCameraView.attachViewModel(
            viewModel
        )
        binding.checkCameraView.attachPermissionViewModel(
            permissionViewModel
        )
    }

    override fun onPause() {
        // Recognition is paused before the base class handles onPause.
        viewModel.pause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Camera permission request code
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onResume() {
        // Permission is re-checked on every resume, so a change made while the activity was in the
        // background is picked up.
        super.onResume()
        // Re-check the camera permission
        permissionViewModel.checkPermission()
    }
}
