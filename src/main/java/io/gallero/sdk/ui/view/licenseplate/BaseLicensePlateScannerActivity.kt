/*
 * Hosts license plate scanning: it builds optional scanner settings from the launching intent,
 * inflates the camera layout and connects the scanner and permission view models to the camera
 * view. Navigation events from both view models go through one dispatcher, and the camera
 * permission state is copied into the scanner model's cameraOpened flow. A scanned plate pauses
 * the flow and opens a confirmation dialog. Confirming returns the result and finishes the
 * activity, while rejecting restarts scanning. The factory must be set before create runs, because
 * both view models are built from it on first access.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfigurationHelper
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfigurationParams
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateConfirmationDialog
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateConfirmationDialogInterface
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.io.Serializable
import java.util.HashMap

abstract class BaseLicensePlateScannerActivity : NFBaseActivity(),
        LicensePlateConfirmationDialogInterface {

    private companion object {
        private const val CONFIRMATION_DIALOG_TAG = "LicensePlateConfirmationFragmentTAG"
    }

    /**
     * The viewModels delegates read this lazily when a view model is first used, so it must be
     * assigned before create; otherwise the lateinit read throws.
     */
    lateinit var factory: ViewModelProvider.Factory

    private val viewModel: LicensePlateScannerCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }
    private val configurationHelper = LicensePlateScannerConfigurationHelper()

    private lateinit var licensePlateCameraView: LicensePlateCameraView
    private lateinit var confirmationDialogConfig: LicensePlateDialogConfig

    override fun create(savedInstanceState: Bundle?) {
        val config = intent.getBundleExtra(
                "CUSTOM_CONFIGURATION"
        )

        if (config != null) {
            // Keeps only the parameter keys that the bundle contains with a non-null Serializable
            // value, so a key mapped to null is dropped. With no bundle, setConfiguration is never
            // called.
            configurationHelper.setConfiguration(
                    LicensePlateScannerConfigurationParams.values()
                            .filter { config.containsKey(it.key) }
                            .mapNotNull {
                                config.getSerializable(it.key)?.let { value ->
                                    it.key to value
                                }
                            }
                            .toMap(HashMap<String, Serializable>())
            )
        }

        // Must run before findViewById below, or the camera view lookup finds nothing.
        setContentView(R.layout.gallero_sdk_activity_license_plate_camera)

        super.onCreate(savedInstanceState)

        viewModel.navEvents.onEach {
            handleNavigation(it)
        }.launchIn(lifecycleScope)

        permissionViewModel.navEvents.onEach {
            handleNavigation(it)
        }.launchIn(lifecycleScope)

        // Mirrors each permission grant change into cameraOpened, so the camera opens only once
        // permission is held.
        permissionViewModel.cameraPermissionGranted.onEach {
            viewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)

        // The !! throws if the inflated layout lacks this id.
        licensePlateCameraView = findViewById<LicensePlateCameraView>(R.id.licensePlateCameraView)!!
        licensePlateCameraView.initCameraView(
            cameraUiSettings
        )

        val titleText = getString(
            R.string.license_plate_confirmation_dialog_title)
        val messageText = getString(
            R.string.license_plate_confirmation_dialog_message)
        val confirmButton = getString(
            R.string.license_plate_confirmation_dialog_confirm)
        val retryButton = getString(
            R.string.license_plate_confirmation_dialog_retry)
        // Resolved through the theme attribute by getColor below; an attribute that is not set
        // fails there.
        val accentColor = getColor(
            this,
            R.attr.license_plate_confirmation_dialog_accent_color
        )
        val confirmButtonFilled = getBool(
            this,
            R.attr.license_plate_confirmation_dialog_confirm_button_filled,
        )
        val confirmButtonTextColor = getColor(
            this,
            R.attr.license_plate_confirmation_dialog_confirm_button_filled_text_color
        )

        // Must exist before applyConfiguration, which receives it; the lateinit would throw
        // otherwise.
        confirmationDialogConfig = LicensePlateDialogConfig(
            titleText = titleText,
            messageText = messageText,
            confirmButtonText = confirmButton,
            retryButtonText = retryButton,
            accentColor = accentColor,
            confirmButtonFilled = confirmButtonFilled,
            confirmButtonTextColor = confirmButtonTextColor,
        )

        // Runs after the view and dialog config are initialized, because every configuration
        // parameter is applied to the view model, view, scanner and dialog config.
        applyConfiguration(viewModel.scanner)

        licensePlateCameraView.attachViewModel(viewModel)
        licensePlateCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a result for request code 2726 refreshes the camera permission state; other codes
        // are left to super.
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, so a permission granted while the activity was in the
        // background is picked up.
        permissionViewModel.checkPermission()
    }

    override fun onPause() {
        // Scanning is paused before the superclass pause runs.
        viewModel.pause()
        super.onPause()
    }

    // region LicensePlateConfirmationDialogInterface
    override fun onLicensePlateConfirmed(result: LicensePlateScannerResult) {
        // The scanned result goes back to the caller under the "rtuResult" extra.
        setResult(Activity.RESULT_OK, buildResultIntent(result))
        finish()
    }

    override fun onLicensePlateRejected() {
        viewModel.onRestartScanning()
    }

    private fun handleNavigation(command: Event) {
        // Events of any other type are ignored.
        when (command) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is LicensePlateNavigationEvent.LicensePlateScanned -> processScannedResult(command.rtuResult)
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            else -> {}
        }
    }

    private fun processScannedResult(result: LicensePlateScannerResult) {
        // The view model is marked as awaiting confirmation before the dialog is shown on the UI
        // thread, as fragment transactions require.
        runOnUiThread {
            viewModel.onResultConfirmationPending()

            LicensePlateConfirmationDialog.newInstance(confirmationDialogConfig, result)
                .show(
                    supportFragmentManager,
                    CONFIRMATION_DIALOG_TAG
                )
        }
    }

    private fun applyConfiguration(scanner: LicensePlateScanner) {
        LicensePlateScannerConfigurationParams.values().forEach {
            configurationHelper.applyConfigurationValue(
                value = it,
                viewModel = viewModel,
                view = licensePlateCameraView,
                licensePlateScanner = scanner,
                confirmationDialogConfig = confirmationDialogConfig,
                context = this,
            )
        }
    }

    private fun buildResultIntent(result: LicensePlateScannerResult): Intent {
        val intent = Intent()
        intent.putExtra("rtuResult", result)
        return intent
    }

    /**
     * Looks up the attribute's resource id in the context theme, then loads the color. If the
     * attribute is not set, the id is 0 and ContextCompat.getColor throws. The finally block
     * recycles the TypedArray even though the try returns early or throws.
     */
    private fun getColor(
        context: Context,
        @AttrRes attr: Int
    ): Int {
        context.obtainStyledAttributes(
            intArrayOf(attr)
        ).run {
            try {
                val resId = getResourceId(0, 0)
                return ContextCompat.getColor(context, resId)
            } finally {
                recycle()
            }
        }
    }

    /**
     * Works the same way as getColor, but reads a boolean resource; an attribute that is not set
     * gives id 0 and getBoolean throws.
     */
    private fun getBool(
        context: Context,
        @AttrRes attr: Int
    ): Boolean {
        context.obtainStyledAttributes(
            intArrayOf(attr)
        ).run {
            try {
                val resId = getResourceId(0, 0)
                return context.resources.getBoolean(resId)
            } finally {
                recycle()
            }
        }
    }
}
