/*
 * Sets up the health insurance card screen in create. It copies the caller's configuration bundle
 * into the helper, inflates the layout, links permission state to the camera, applies the
 * configuration and attaches both view models. Navigation events from both view models go through
 * handleNavigation. It cancels, reports an invalid license, returns the scanned card or asks for
 * the camera permission. Permission is rechecked on every resume and after the permission dialog,
 * and scanning is paused when the screen pauses.
 */
package io.gallero.sdk.ui.view.hic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfigurationHelper
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfigurationParams
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The health insurance card screen: applies the caller's configuration to the camera view and
 * returns the recognized card under "rtuResult".
 */
abstract class BaseHealthInsuranceCardScannerActivity : NFBaseActivity() {

    /** Builds both view models; injected before create runs. */
    lateinit var factory: ViewModelProvider.Factory

    private lateinit var binding: GalleroSdkActivityHicCameraBinding
    private val configurationHelper = HealthInsuranceCardScannerConfigurationHelper()
    /**
     * Both view models are created lazily from factory on first access, so factory must be set
     * before create touches them.
     */
    internal val viewModel: HealthInsuranceCardCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the bundle, setConfiguration is never called.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            val configuration = hashMapOf<String, Any>()
            // Only keys that HealthInsuranceCardScannerConfigurationParams lists are copied; keys
            // missing from the bundle or holding null are skipped.
            HealthInsuranceCardScannerConfigurationParams.values().forEach { param ->
                bundle.getSerializable(param.key)?.let { configuration[param.key] = it }
            }
            configurationHelper.setConfiguration(configuration)
        }

        binding = GalleroSdkActivityHicCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.hicCameraView.initCameraView(cameraUiSettings)

        // The camera is opened or closed as the permission state changes. Each collection here
        // runs on lifecycleScope and ends with the activity.
        permissionViewModel.cameraPermissionGranted
            .onEach { viewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)
        viewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)

        // The configuration is applied once the layout is inflated and before the view models are
        // attached to the view.
        configurationHelper.applyConfigurationValue(this, binding, viewModel)
        binding.hicCameraView.attachViewModel(viewModel)
        binding.hicCameraView.attachPermissionViewModel(permissionViewModel)
    }

    private fun handleNavigation(event: Event) {
        when (event) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is EhicNavigationEvent.HealthInsuranceCardScanned -> {
                // The scanned card goes back with RESULT_OK under "rtuResult", the key callers
                // read.
                setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", event.result))
                finish()
            }
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            else -> Unit
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // request code used when asking for the camera permission
        if (requestCode == 2726) {
            // Results for any other request code are not passed to the permission view model.
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a permission change made in system settings is picked up.
        permissionViewModel.checkPermission()
    }

    override fun onPause() {
        // Scanning is paused before the base class pauses.
        viewModel.pause()
        super.onPause()
    }
}
