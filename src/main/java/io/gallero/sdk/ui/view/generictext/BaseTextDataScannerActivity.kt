/*
 * Runs a camera screen that scans text data and returns the scanned step to the caller. On
 * creation it copies optional configuration values from the launching intent into the helper,
 * inflates the camera view and checks that the view model is initialized. It then collects
 * navigation events from both view models in the lifecycle scope, applies the configuration and
 * attaches the view models to the view. Those events cancel, request permissions or finish with a
 * result. `factory` must be assigned before either view model is first read, because both
 * delegates build through it.
 */
package io.gallero.sdk.ui.view.generictext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkActivityGenericTextCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationHelper
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationParams
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseTextDataScannerActivity : NFBaseActivity() {

    /**
     * The [ViewModelProvider.Factory] that is used to construct a [TextDataScannerCameraViewModel] based on the arguments.
     * Subclass can define its own constructor logic by providing its own [factory]
     */
    lateinit var factory: ViewModelProvider.Factory

    private lateinit var binding: GalleroSdkActivityGenericTextCameraBinding
    private lateinit var genericTextCameraView: TextDataCameraView
    /**
     * Holds the values stored from the intent in `create`, which `applyConfiguration` later pushes
     * out one parameter at a time.
     */
    private val configurationHelper = TextDataScannerConfigurationHelper()

    /**
     * Built lazily through `factory` on first access, like `permissionViewModel` below.
     */
    internal val viewModel: TextDataScannerCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }


    /**
     * Walks every configuration parameter in enum order and lets the helper apply each one to the
     * view model, camera view, scanner or activity. It reads `genericTextCameraView`, so it must
     * run after that field is assigned in `create`.
     */
    private fun applyConfiguration(viewModel: TextDataScannerCameraViewModel) {

        for (param in TextDataScannerConfigurationParams.values()) {
            configurationHelper.applyConfigurationValue(
                param,
                viewModel,
                genericTextCameraView,
                viewModel.scanner,
                this@BaseTextDataScannerActivity,
            )
        }
    }


    /**
     * Wraps the single result in a one-element array under "rtuResult", so the caller always
     * receives an array.
     */
    private fun buildResultIntent(result: TextDataScannerStepResult): Intent {
        return Intent().apply {
            putExtra("rtuResult", arrayOf(result))
        }
    }

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Copies only keys that match a known parameter, and drops null values. Without the
        // bundle, the helper's configuration is never set here.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { configBundle ->
            val configHashMap = hashMapOf<String, Any>()
            TextDataScannerConfigurationParams.values().filter { configBundle.containsKey(it.key) }
                .forEach {
                    val configValue = configBundle.getSerializable(it.key)
                    if (configValue != null) {
                        configHashMap[it.key] = configValue
                    }
                }
            // Runs before `applyConfiguration`, so the stored values are in place when the
            // parameters are applied.
            configurationHelper.setConfiguration(configHashMap)
        }

        binding = GalleroSdkActivityGenericTextCameraBinding.inflate(layoutInflater)
        genericTextCameraView = binding.genericTextCameraView.apply {
            initCameraView(cameraUiSettings)
        }
        setContentView(binding.root)
        // If the view model is not initialized, the activity logs an error and finishes before any
        // flow is collected or view model attached, so the camera is never wired up.
        if (!viewModel.isInitialized()) {
            LoggerProvider.getLogger().e("TextDataScanner", "TextData scanning was not initialized: steps are empty!")
            finish()
            return
        }

        // Mirrors the permission state into `cameraOpened`, so the camera's open flag follows
        // grants and revocations.
        permissionViewModel.cameraPermissionGranted
            .onEach { viewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)

        viewModel.navEvents.onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents.onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        applyConfiguration(viewModel)
        genericTextCameraView.attachViewModel(viewModel)
        genericTextCameraView.attachPermissionViewModel(permissionViewModel)
    }

    /**
     * Any event not listed is ignored.
     */
    private fun handleNavigation(event: Event) {
        when (event) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is TextDataScannerNavigationEvent.TextDataScannerStepScanned -> finishWithResult(event.stepResult)
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            else -> Unit
        }
    }

    /**
     * Sets RESULT_OK with the wrapped step result and closes the screen.
     */
    fun finishWithResult(result: TextDataScannerStepResult) {
        setResult(Activity.RESULT_OK, buildResultIntent(result))
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // request code used when asking for the camera permission
        if (requestCode == 2726) {
            // Lets the permission view model re-read the permission state after the user answered
            // the camera prompt.
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Rechecks on every start, so a permission change made while the activity was stopped is
        // noticed on return.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // Pauses scanning before the base class handles the stop.
        viewModel.pause()
        super.onStop()
    }
}
