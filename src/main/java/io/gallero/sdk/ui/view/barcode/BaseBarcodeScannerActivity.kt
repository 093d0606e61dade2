package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseBarcodeScannerActivity : NFBaseActivity() {

    /**
     * Subclasses must assign this before onResume attaches the view models to it.
     */
    lateinit var barcodeCameraView: BarcodeCameraView

    internal val commonBarcodeCameraConfigurationHelper = CommonBarcodeCameraConfigurationHelper()

    /**
     * These are the beeps and snap for scanning
     */
    protected val beeper = SoundController(this)

    /**
     * Must be set before cameraViewModel or permissionViewModel is first read in onResume or
     * onPause, because the viewModels lambda reads it only at that point.
     */
    lateinit var factory: ViewModelProvider.Factory

    internal val cameraViewModel: BarcodeCameraViewModel by viewModels { factory }

    protected val permissionViewModel: PermissionViewModel by viewModels { factory }

    private var permissionGrantedJob: Job? = null

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideLayoutId())
        lifecycle.addObserver(beeper)
    }

    abstract fun provideLayoutId(): Int

    interface AutoCancellableResult {
        val isAutoCancelledByTimeout: Boolean
    }

    /**
     * Callback triggered when scanning should be cancelled.
     */
    fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Called when auto snapping timeout has expired.
     */
    fun onSnappingTimeout() {
        val resultData = Intent()
        // This tells a timeout apart from a plain cancel, which sends no data.
        resultData.putExtra("CANCELLATION_REASON_TIMEOUT", true)
        setResult(Activity.RESULT_CANCELED, resultData)
        finish()
    }

    /**
     * This callback is triggered when the user attempts to start the scanner with an invalid license key.
     */
    fun onCancelScanningLicenseInvalid() {
        // This custom code, apart from RESULT_OK and RESULT_CANCELED, marks a license failure.
        setResult(501)
        finish()
    }

    override fun onPause() {
        cameraViewModel.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        barcodeCameraView.attachPermissionViewModel(permissionViewModel)

        barcodeCameraView.attachViewModel(cameraViewModel)

        // Beeping is only switched on here, never off.
        if (commonBarcodeCameraConfigurationHelper.playSuccessBeep) {
            beeper.bleepEnabled = true
        }

        // cameraOpened mirrors the permission grant; each resume replaces the previous collector,
        // and lifecycleScope cancels the last one on destroy.
        permissionGrantedJob?.cancel()
        permissionGrantedJob = permissionViewModel.cameraPermissionGranted.onEach {
            cameraViewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)

        permissionViewModel.checkPermission()
    }
}
