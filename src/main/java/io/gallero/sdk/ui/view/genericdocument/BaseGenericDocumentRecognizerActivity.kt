/*
 * Hosts the generic document camera and field list. Three view models built from the same factory
 * all feed handleNavigation, which cancels, reports an invalid license, returns the results or
 * handles the camera permission. create copies the caller's configuration, inflates the layout,
 * applies every configuration key, and attaches the view models last. Permission state flows from
 * PermissionViewModel into the camera view model and is checked again on every resume and after a
 * permission request returns.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkActivityGenericDocumentCameraBinding
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentConfigurationHelper
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfigurationParams
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListViewModel
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration
import java.io.Serializable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base Activity for recognizing generic documents from the live camera preview; the scanned
 * documents are returned to the caller once the user submits them.
 */
abstract class BaseGenericDocumentRecognizerActivity : NFBaseActivity() {
    private val configurationHelper = GenericDocumentConfigurationHelper()

    private lateinit var binding: GalleroSdkActivityGenericDocumentCameraBinding

    /**
     * Must be set before create first reads a view model, because all three viewModels delegates
     * are built lazily from it.
     */
    lateinit var factory: ViewModelProvider.Factory

    private val cameraViewModel: GenericDocumentCameraViewModel by viewModels { factory }
    private val fieldListViewModel: GenericDocumentFieldListViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    /**
     * All three view models route their events here; any event type not listed is ignored.
     */
    private fun handleNavigation(event: Event) {
        when (event) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is GenericDocumentNavigationEvent.DocumentScanningFinished -> processScannedResult(event.resultDocumentIds)
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    /**
     * Each wrapper has to be Parcelable for the extra, and the list is copied into the ArrayList
     * that putParcelableArrayListExtra requires.
     */
    private fun processScannedResult(result: List<ResultWrapper<*>>) {
        val intent = Intent()
        // The caller reads the documents under the "rtuResult" key.
        intent.putParcelableArrayListExtra("rtuResult", ArrayList(result))
        // The result is set first and the screen finishes immediately afterwards.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Without a CUSTOM_CONFIGURATION bundle the helper receives no configuration at all; with one,
     * each listed key that has no value in the bundle is skipped.
     */
    override fun create(bundle: Bundle?) {
        // Only keys of GenericDocumentRecognizerConfigurationParams are copied.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { configuration ->
            val newConfig = HashMap<String, Serializable>()
            GenericDocumentRecognizerConfigurationParams.values().forEach { param ->
                configuration.getSerializable(param.key)?.let { newConfig[param.key] = it }
            }
            configurationHelper.setConfiguration(newConfig)
        }

        binding = GalleroSdkActivityGenericDocumentCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The layout is set before super.onCreate runs, and all view model wiring follows it.
        super.onCreate(bundle)

        cameraViewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        fieldListViewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        // Each permission change sets cameraOpened and onPermissionGranted to the same value, so a
        // revoked permission makes both false.
        permissionViewModel.cameraPermissionGranted.onEach {
            cameraViewModel.cameraOpened.value = it
            cameraViewModel.onPermissionGranted.value = it
        }.launchIn(lifecycleScope)

        // The camera and list views share one appearance object, so a value the helper writes into
        // it can reach both views.
        val screenConfiguration = GenericDocumentViewConfiguration.prepareDefault(this)
        binding.genericDocumentCameraView.appearanceConfiguration = screenConfiguration
        binding.genericDocumentListView.appearanceConfiguration = screenConfiguration
        // The camera view is initialized with cameraUiSettings before any configuration value is
        // applied.
        binding.genericDocumentCameraView.initCameraView(cameraUiSettings)

        // Every parameter is passed to the helper, whether or not the caller set it, together with
        // the camera view model, both views, the shared appearance object and this activity.
        GenericDocumentRecognizerConfigurationParams.values().forEach {
            configurationHelper.applyConfigurationValue(
                it, cameraViewModel, binding.genericDocumentCameraView, binding.genericDocumentListView, screenConfiguration, this
            )
        }

        // View models are attached only after appearance and configuration are in place.
        binding.genericDocumentCameraView.attachViewModel(cameraViewModel)
        binding.genericDocumentCameraView.attachPermissionViewModel(permissionViewModel)
        binding.genericDocumentListView.attachViewModel(fieldListViewModel)
    }

    /**
     * Pauses the camera view model before the activity itself pauses.
     */
    override fun onPause() {
        cameraViewModel.pause()
        super.onPause()
    }

    /**
     * super is called first so the base class still receives every result; only request code 2726
     * refreshes the permission state here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Camera permission request code
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked again on each resume, so a permission granted in the system settings screen is
        // picked up when the user returns.
        permissionViewModel.checkPermission()
    }
}
