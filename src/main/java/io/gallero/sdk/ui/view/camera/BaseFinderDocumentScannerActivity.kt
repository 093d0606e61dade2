/*
 * Hosts a finder-style camera screen. It reads optional overrides from the launching intent, keeps
 * only known parameter keys and applies them once the view is built. Two view models come from a
 * shared factory: camera-permission results feed the camera's open state, and navigation events
 * from both view models go to one dispatcher. Lifecycle, back and key callbacks are forwarded to
 * the camera view model, while the concrete subclass decides how a finished snapping session
 * leaves the screen.
 */
package io.gallero.sdk.ui.view.camera

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfigurationHelper
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfigurationParams
import java.io.Serializable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseFinderDocumentScannerActivity : NFBaseActivity() {

    /**
     * Must be assigned before either view model is first read in create, since both lazy delegates
     * read it then.
     */
    lateinit var factory: ViewModelProvider.Factory

    val cameraViewModel: DocumentScannerCameraViewModel by viewModels { factory }
    val permissionViewModel: PermissionViewModel by viewModels { factory }

    private lateinit var binding: GalleroSdkActivityFinderCameraBinding
    /**
     * Called when the camera view model emits CloseSnapping; subclasses turn the event into their
     * own result.
     */
    abstract fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping)

    private val configurationHelper: FinderDocumentScannerConfigurationHelper =
        FinderDocumentScannerConfigurationHelper()

    protected override fun create(bundle: Bundle?) {
        val configuration: Bundle? = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        // Only keys listed in FinderDocumentScannerConfigurationParams are kept; unknown keys in
        // the bundle are dropped, and a listed key holding null makes !! throw.
        val filteredAndMapped: Map<String, Serializable>? = configuration?.let {
            FinderDocumentScannerConfigurationParams.values()
                .filter { param -> configuration.containsKey(param.key) }.associate {
                    Pair(
                        it.key,
                        configuration.getSerializable(it.key)!!
                    )
                }
        }
        // With no bundle extra the helper is left unconfigured.
        if (filteredAndMapped != null) {
            configurationHelper.setConfiguration(filteredAndMapped)
        }
        binding = GalleroSdkActivityFinderCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // super.onCreate runs only after the content view is set.
        super.onCreate(bundle)

        binding.cameraView.initCameraView(cameraUiSettings)

        // Mirrors each permission state into cameraOpened, so the camera opens only while
        // permission is granted.
        permissionViewModel.cameraPermissionGranted.onEach {
            cameraViewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)

        permissionViewModel.navEvents.onEach {
            proceedNavigationEvent(it)
        }.launchIn(lifecycleScope)
        cameraViewModel.navEvents.onEach {
            proceedNavigationEvent(it)
        }.launchIn(lifecycleScope)

        // Configuration is applied after the event subscriptions and before the view models are
        // attached to the camera view.
        configurationHelper.applyConfiguration(this, binding, cameraViewModel)
        binding.cameraView.attachPermissionViewModel(permissionViewModel)
        binding.cameraView.attachViewModel(cameraViewModel)
    }

    override fun onStart() {
        super.onStart()
        // Checks on every start, so a permission granted from system settings is picked up on
        // return.
        permissionViewModel.checkPermission()
    }

    override fun onBackPressed() {
        // Back is routed through the view model, which decides via its navigation events whether
        // to cancel.
        cameraViewModel.onCancelClicked()
    }

    override fun finishCurrentState() {
        cameraViewModel.onFinishCurrentState()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When the view model consumes the key, the default handling is skipped.
        if (cameraViewModel.onKeyEvent(keyCode)) return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        cameraViewModel.pause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // request code of the camera permission request
        if (2726 == requestCode) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    /**
     * Events matching none of these branches cause no action.
     */
    private fun proceedNavigationEvent(event: Event) {
        when (event) {
            CommonNavigationEvent.Cancel -> cancel()
            is DocumentScannerNavigationEvent.CloseSnapping -> closeSnapping(event)
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }
}
