/*
 * Runs a camera screen that recognizes a medical certificate and hands the outcome back to the
 * calling activity. On create it reads optional settings from the launching intent, inflates the
 * layout, and subscribes to navigation, permission and error-dialog flows from two view models
 * built by the same factory. It then wires the camera view, loads the default strings and applies
 * every configuration parameter. A scanned result leaves as an intent extra with RESULT_OK before
 * the activity finishes. Camera permission is checked again on resume, on retry, and when a
 * matching permission result arrives.
 */
package io.gallero.sdk.ui.view.mc

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.annotation.AttrRes
import androidx.annotation.BoolRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfigurationHelper
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfigurationParams
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateUserGuidanceStrings
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialog
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogInterface
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.io.Serializable

abstract class BaseMedicalCertificateRecognizerActivity : NFBaseActivity(), MedicalCertificateErrorDialogInterface {

    /**
     * Both viewModels delegates read this lazily, so it must be assigned before create first
     * touches either view model.
     */
    lateinit var factory: ViewModelProvider.Factory

    private val configurationHelper = MedicalCertificateRecognizerConfigurationHelper()

    private lateinit var mcCameraView: MedicalCertificateCameraView

    private var medicalCertificateErrorDialog: MedicalCertificateErrorDialog? = null

    /**
     * Built by readDefaultValues, then passed to the helper for each parameter, and read whenever
     * an error dialog is created.
     */
    private lateinit var medicalCertificateErrorDialogConfig: MedicalCertificateErrorDialogConfig

    private val viewModel: MedicalCertificateCameraViewModel
            by viewModels { factory }

    private val permissionViewModel: PermissionViewModel
            by viewModels { factory }

    /**
     * Every parameter goes through the helper, even ones with no custom value set. The helper gets
     * the view model, camera view, recognizer, this activity and the dialog config, so
     * mcCameraView and the dialog config must already be initialized.
     */
    private fun applyConfiguration(recognizer: MedicalCertificateRecognizer) {
        MedicalCertificateRecognizerConfigurationParams.values().forEach {
            configurationHelper.applyConfigurationValue(it, viewModel, mcCameraView, recognizer, this, medicalCertificateErrorDialogConfig)
        }
    }

    @ColorInt
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(colorAttr))
        @ColorRes val colorRes = try {
            typedArray.getResourceId(0, 0)
        } finally {
            typedArray.recycle()
        }
        return ContextCompat.getColor(context, colorRes)
    }

    /**
     * Same two-step lookup as getColor, but it ends in a boolean resource.
     */
    private fun getBool(context: Context, @AttrRes booleanAttr: Int): Boolean {
        val resources = context.resources
        val typedArray = context.obtainStyledAttributes(intArrayOf(booleanAttr))
        @BoolRes val booleanRes = try {
            typedArray.getResourceId(0, 0)
        } finally {
            typedArray.recycle()
        }
        return resources.getBoolean(booleanRes)
    }

    /**
     * Handles events from both view models' navEvents. Event types not matched here fall through
     * the when and are ignored.
     */
    private fun handleNavigation(event: Event) {
        when (event) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            is MedicalCertificateNavigationEvent.MedicalCertificateScanned -> processScannedResult(event.rtuResult)
        }
    }

    /**
     * Puts the wrapper into the result Intent under the "rtuResult" key. Calling finish after
     * setResult delivers RESULT_OK and the data to the caller.
     */
    private fun processScannedResult(result: ResultWrapper<MedicalCertificateRecognizerResult>) {
        val safeResult = Intent()
        safeResult.putExtra("rtuResult", result as Parcelable)
        setResult(RESULT_OK, safeResult)
        finish()
    }

    /**
     * Sets the defaults: a dialog config built from string resources plus the black, false and
     * white arguments, and the four hint strings. applyConfiguration runs afterwards and may
     * override them.
     */
    private fun readDefaultValues() {
        val errorTitle = getString(R.string.gallero_sdk_mc_error_title)
        val errorMessage = getString(R.string.gallero_sdk_mc_error_message)
        val errorButton = getString(R.string.gallero_sdk_mc_error_button)
        medicalCertificateErrorDialogConfig = MedicalCertificateErrorDialogConfig(
            errorTitle, errorMessage, errorButton, Color.BLACK, false, Color.WHITE
        )

        val hintStarted = getString(R.string.gallero_sdk_mc_start_scanning)
        val hintScanning = getString(R.string.gallero_sdk_mc_scanning)
        val hintProcessing = getString(R.string.gallero_sdk_mc_processing)
        val hintCapturing = getString(R.string.gallero_sdk_mc_capturing)

        viewModel.hintValues =
            MedicalCertificateUserGuidanceStrings(
                startScanning = hintStarted,
                scanning = hintScanning,
                capturing = hintCapturing,
                processing = hintProcessing
            )
    }

    override fun create(savedInstanceState: Bundle?) {
        val customConfiguration = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        if (customConfiguration != null) {
            val hashMap = HashMap<String, Serializable>()
            // Copies only keys that match a known parameter and whose value is non-null. Unknown
            // keys in the bundle are dropped.
            for (param in MedicalCertificateRecognizerConfigurationParams.values().filter { customConfiguration.containsKey(it.key) }) {
                customConfiguration.getSerializable(param.key)
                    ?.let { hashMap[param.key] = it }
            }
            // Stored before any view exists, so applyConfiguration can use it later in create.
            configurationHelper.setConfiguration(hashMap)
        }

        setContentView(R.layout.gallero_sdk_activity_mc_camera)
        super.onCreate(savedInstanceState)

        viewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        // Mirrors the permission grant state into cameraOpened on the camera view model.
        permissionViewModel.cameraPermissionGranted.onEach { viewModel.cameraOpened.value = it }.launchIn(lifecycleScope)

        viewModel.showErrorDialog.onEach {
            if (it) {
                // A true value while a dialog is already visible creates no second one. False
                // dismisses the dialog and clears the reference.
                if (medicalCertificateErrorDialog?.isVisible == true) return@onEach
                medicalCertificateErrorDialog = MedicalCertificateErrorDialog.newInstance(medicalCertificateErrorDialogConfig)
                medicalCertificateErrorDialog?.show(supportFragmentManager, "ErrorDialog")
            } else {
                medicalCertificateErrorDialog?.dismiss()
                medicalCertificateErrorDialog = null
            }
        }.launchIn(lifecycleScope)

        mcCameraView = findViewById(R.id.mcCameraView)
        mcCameraView.initCameraView(cameraUiSettings)
        // On each auto-snap the view model's onSnapping is called, and the callback returns false.
        mcCameraView.snappingCallback = object : IAutoSnappingController.Callback {
            override fun onAutoSnapping(): Boolean {
                viewModel.onSnapping()
                return false
            }
        }
        // The order matters: defaults first, then configuration overrides, and only then are the
        // view models attached to the camera view.
        readDefaultValues()
        applyConfiguration(viewModel.scanner)
        mcCameraView.attachViewModel(viewModel)
        mcCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onPause() {
        // The view model is paused before the base class handles onPause.
        viewModel.pause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        fun permissionCallback() {
            permissionViewModel.cameraPermissionChanged()
        }

        // Any other request code is ignored here after the base class has seen it.
        when (requestCode) {
            // camera permission request code
            2726 -> permissionCallback()
        }
    }

    override fun onResume() {
        super.onResume()

        permissionViewModel.checkPermission()
    }

    override fun onRetry() {
        // Resets the view model state, then runs the same permission check that onResume uses.
        viewModel.onRetryClicked()
        permissionViewModel.checkPermission()
    }

}
