/*
 * Hosts the MRZ camera screen and returns a recognised MRZ result to the caller. It reads optional
 * scanner settings from the intent, inflates the layout, and connects the camera and permission
 * view models to the camera view. Both view models emit navigation events, collected on
 * lifecycleScope, that lead to cancelling, asking for camera permission or finishing with a
 * result. The permission grant state is copied into cameraOpened. factory must be assigned before
 * create runs, because both view models are built from it on first access.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkActivityMrzCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationHelper
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseMRZScannerActivity : NFBaseActivity() {

    private val mrzCameraViewModel: MrzCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }
    private lateinit var binding: GalleroSdkActivityMrzCameraBinding
    private val soundController by lazy { SoundController(this) }
    private val configHelper = MRZScannerConfigurationHelper()

    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException when
     * the view models are first used.
     */
    lateinit var factory: ViewModelProvider.Factory

    private fun buildResultIntent(mrzRecognitionResult: MRZRecognitionResult): Intent {
        val intent = Intent()
        // The caller reads the result from the "rtuResult" extra.
        intent.putExtra("rtuResult", mrzRecognitionResult)
        return intent
    }

    /**
     * The result is set and the activity finished inside the sound controller's completion
     * callback, not right after the scan, so the screen closes only once that callback fires.
     */
    private fun finishWithResult(result: MRZRecognitionResult) {
        soundController.setOnBleepCompleteAction {
            setResult(Activity.RESULT_OK, buildResultIntent(result))
            finish()
        }
        soundController.playBleepSound()
    }

    /**
     * Used as a statement, so events that match no branch are ignored.
     */
    private fun handleNavigation(event: Event) {
        when (event) {
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            is MrzNavigationEvent.MrzScanned -> finishWithResult(event.mrzRecognitionResult)
        }
    }

    override fun create(bundle: Bundle?) {

        // reads the custom configuration passed in the intent extras
        val bundleExtra = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        if (bundleExtra != null) {
            // Keeps each known parameter whose key is in the bundle and whose serializable value
            // is non-null. For example, if two keys are present and one value is null, the map has
            // one entry.
            val params = MRZScannerConfigurationParams.values()
                .filter { bundleExtra.containsKey(it.key) }
                .mapNotNull { param -> bundleExtra.getSerializable(param.key)?.let { param.key to it } }
                .toMap()
            configHelper.setConfiguration(params)
        }

        binding = GalleroSdkActivityMrzCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(bundle)
        binding.mrzCameraView.initCameraView(cameraUiSettings)

        // The camera is marked open only while permission is granted, and closed again if the
        // grant is lost.
        permissionViewModel.cameraPermissionGranted
            .onEach { mrzCameraViewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)

        mrzCameraViewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn((lifecycleScope))

        permissionViewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn((lifecycleScope))

        configHelper.applyConfiguration(
            this,
            binding,
            mrzCameraViewModel
        )

        // Read after applyConfiguration, so the beep flag comes from the merged configuration.
        soundController.bleepEnabled = configHelper.playSuccessBeep
        // Frees the player on every stop and loads it again on every start.
        lifecycle.addObserver(soundController)

        binding.mrzCameraView.attachViewModel(mrzCameraViewModel)
        binding.mrzCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for request code 2726 cause a permission re-check; other codes are ignored
        // here.
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, so a permission changed while the activity was stopped is picked
        // up.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // The camera view model is paused before the base class stops.
        mrzCameraViewModel.pause()
        super.onStop()
    }
}
