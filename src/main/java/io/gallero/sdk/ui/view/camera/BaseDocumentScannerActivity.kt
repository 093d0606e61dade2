/*
 * Base scanner screen that reads optional custom settings from the launching intent, inflates the
 * camera layout and wires two ViewModels built by a factory the subclass supplies. Navigation
 * events from both ViewModels go to one dispatcher, which cancels, hands snapping results to the
 * subclass, or triggers permission prompts and settings. Permission state is rechecked on every
 * start and after each permission result, and the granted flag is copied into
 * cameraViewModel.cameraOpened. Back and key presses go to the camera ViewModel, and onStop pauses
 * it.
 */
package io.gallero.sdk.ui.view.camera

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationHelper
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams
import java.io.Serializable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseDocumentScannerActivity : NFBaseActivity() {

    /**
     * Must be set before either ViewModel is first read, since viewModels reads the factory lazily
     * on that first access in create.
     */
    lateinit var factory: ViewModelProvider.Factory
    val cameraViewModel: DocumentScannerCameraViewModel by viewModels { factory }
    val permissionViewModel: PermissionViewModel by viewModels { factory }

    private lateinit var binding: GalleroSdkActivityCameraBinding
    private val configurationHelper: DocumentScannerConfigurationHelper =
        DocumentScannerConfigurationHelper()

    /**
     * An event that matches none of the branches is ignored.
     */
    private fun proceedNavigationEvent(event: Event) {
        when (event) {
            CommonNavigationEvent.Cancel -> cancel()
            is DocumentScannerNavigationEvent.CloseSnapping -> closeSnapping(event)
            CommonNavigationEvent.InvalidLicense -> this.cancelWithInvalidLicense()
            PermissionEvents.RequestCameraPermission -> this.tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> this.activateCameraPermission()
        }
    }

    abstract fun closeSnapping(event: DocumentScannerNavigationEvent.CloseSnapping)

    override fun create(savedInstanceState: Bundle?) {
        // Only keys listed in DocumentScannerConfigurationParams are copied, and a listed key
        // stored with a null value throws at the non-null assertion.
        val bundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        if (bundle != null) {
            val map: HashMap<String, Serializable> = HashMap()
            DocumentScannerConfigurationParams.values().filter {
                bundle.containsKey(
                    it.key
                )
            }.forEach { map[it.key] = bundle.getSerializable(it.key)!! }
            configurationHelper.setConfiguration(map)
        }
        binding = GalleroSdkActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        binding.cameraView.initCameraView(cameraUiSettings)
        // Because the permission flow does not replay, only results emitted after this collection
        // starts reach cameraOpened; collection ends with lifecycleScope.
        permissionViewModel.cameraPermissionGranted.onEach {
            cameraViewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach { proceedNavigationEvent(it) }.launchIn(lifecycleScope)
        cameraViewModel.navEvents.onEach { proceedNavigationEvent(it) }.launchIn(lifecycleScope)
        configurationHelper.applyConfiguration(this, binding, cameraViewModel)
        binding.cameraView.attachPermissionViewModel(permissionViewModel)
        binding.cameraView.attachViewModel(cameraViewModel)
    }

    override fun finishCurrentState() {
        cameraViewModel.onFinishCurrentState()
    }

    /**
     * The default back handling is not called; closing is left to the camera ViewModel, which
     * reports it through its navigation events.
     */
    override fun onBackPressed() {
        cameraViewModel.onCancelClicked()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key counts as consumed only when the camera ViewModel handles it; otherwise default
        // handling runs.
        if (cameraViewModel.onKeyEvent(keyCode)) return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // request code used when asking for the camera permission
        if (requestCode == 2726) {
            // Emits the new permission state without sending another request event, so a denial
            // here does not prompt again.
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the settings page re-evaluates the permission,
        // and a denial sends RequestCameraPermission again.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        super.onStop()
        cameraViewModel.pause()
    }
}
