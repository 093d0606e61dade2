/*
 * Runs a barcode scanning screen on top of BaseBarcodeScannerActivity and hands its outcome back
 * to the caller. newIntentInternal packs a BarcodeScannerConfiguration into a Bundle, and create
 * unpacks only the keys known to the two param enums and gives them to the two configuration
 * helpers before the camera view is built and configured. Navigation events from the camera and
 * permission view models all go to proceedBarcodeNavEvent. For a scan or a selection, it stops the
 * preview, waits a delay, plays a beep and sets RESULT_OK in the beep's completion action before
 * finishing. InternalResultContract turns that returned intent into a subclass-built result.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.base.PermissionEvents

import java.io.Serializable

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class InternalBarcodeScannerActivity :
    BaseBarcodeScannerActivity() {

    companion object {

        /**
         * These keys are written by buildResultIntent and read back by parseResult, so both sides
         * stay in step only through these constants.
         */
        const val SCANNED_BARCODE_IMAGE_PATH_EXTRA = "scannedBarcodeImagePath"
        const val SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA = "scannedBarcodePreviewFramePath"

        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BarcodeScannerConfiguration
        ): Intent {
            val starter = Intent(context, activityClass)

            val bundle = Bundle()
            // Every configuration entry becomes a serializable extra under its own name. create
            // later reads back only names that match an enum key, so other entries are carried but
            // ignored.
            scannerConfiguration.scanningConfiguration.forEach { (param, value) ->
                bundle.putSerializable(param, value)
            }

            // This key must match the getBundleExtra lookup in create.
            return starter.putExtra("CUSTOM_CONFIGURATION", bundle)
        }
    }

    private val barcodeCameraConfigurationHelper: BarcodeCameraConfigurationHelper =
        BarcodeCameraConfigurationHelper()

    /**
     * Needs barcodeCameraView to be set up, so it runs only after initCameraView in create. Common
     * params go first and also receive this activity, then the barcode-specific ones.
     */
    private fun applyConfiguration() {
        CommonBarcodeScannerConfigurationParams.values().forEach { param ->
            commonBarcodeCameraConfigurationHelper.applyConfigurationValue(
                param,
                cameraViewModel,
                barcodeCameraView,
                this
            )
        }

        BarcodeScannerConfigurationParams.values().forEach { param ->
            barcodeCameraConfigurationHelper.applyConfigurationValue(
                param,
                cameraViewModel,
                barcodeCameraView
            )
        }
    }

    private fun buildResultIntent(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ): Intent {
        // The path extras are added only when they are non-null, so parseResult's getStringExtra
        // returns null for a missing path.
        return Intent().apply {
            putExtra("rtuResult", barcodeScanningResult)
            barcodeImagePath?.let { putExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA, it) }
            barcodePreviewFramePath?.let { putExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA, it) }
        }
    }

    private fun finishWithResult(
        result: BarcodeScanningResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ) {
        // The completion action is registered before the sound starts. Setting the result and
        // finishing both wait until the bleep ends.
        beeper.setOnBleepCompleteAction {
            returnSuccessResult(result, barcodeImagePath, barcodePreviewFramePath)
            finish()
        }
        beeper.playBleepSound()
    }

    private fun proceedBarcodeNavEvent(event: Event) {
        val finishEventDelay: Long
        val finishAction: Runnable

        // Only the two result events fall through to the delayed post. Every other branch acts at
        // once and returns, which is what lets finishAction and finishEventDelay be read after the
        // when.
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> {
                // The preview stops immediately, while the finish itself waits for the delay.
                barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
                finishEventDelay = event.delayAfterScanMs ?: 0L
                finishAction = Runnable {
                    finishWithResult(event.result, event.barcodeImagePath, event.barcodePreviewFramePath)
                }
            }
            is BarcodeNavigationEvents.BarcodesSelected -> {
                barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
                // A manual selection finishes without delay. An automatic one uses
                // delayAfterScanMs: null gives 0 ms, and 500 posts the finish 500 ms later.
                finishEventDelay = if (event.automaticSelection) event.delayAfterScanMs ?: 0L else 0L
                finishAction = Runnable {
                    finishWithResult(BarcodeScanningResult(event.selected))
                }
            }
            CommonNavigationEvent.Cancel -> {
                cancel()
                return
            }
            CommonNavigationEvent.InvalidLicense -> {
                cancelWithInvalidLicense()
                return
            }
            BarcodeNavigationEvents.SnappingTimeOut -> {
                onSnappingTimeout()
                return
            }
            PermissionEvents.RequestCameraPermission -> {
                tryAskCameraPermission()
                return
            }
            PermissionEvents.ShowCameraPermissionSetting -> {
                activateCameraPermission()
                return
            }
            else -> {
                return
            }
        }
        // The action runs on the view's thread after the delay; a delay of 0 still queues it
        // rather than running it inline.
        barcodeCameraView.postDelayed(finishAction, finishEventDelay)
    }

    private fun returnSuccessResult(
        result: BarcodeScanningResult,
        barcodeImagePath: String?,
        barcodePreviewFramePath: String?
    ) {
        setResult(
            Activity.RESULT_OK,
            buildResultIntent(result, barcodeImagePath, barcodePreviewFramePath)
        )
    }

    override fun create(savedInstanceState: Bundle?) {
        // Read before super.onCreate so both helpers hold their configuration before the view
        // exists and applyConfiguration runs. Without the bundle, the helpers' configurations are
        // left as they are.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.let { bundle ->
                val allConfiguration: MutableMap<String, Serializable> = HashMap()

                val params = mutableListOf<CommonBarcodeScannerConfigurationParams>()
                CommonBarcodeScannerConfigurationParams.values().forEach {
                    if (bundle.containsKey(it.key)) {
                        params.add(it)
                    }
                }
                // Only keys that passed containsKey are read, so the lookup is by a key known to
                // be present.
                params.forEach { allConfiguration.put(it.key, bundle.getSerializable(it.key)!!) }

                // The same map object is extended below with barcode-specific entries and then
                // assigned to the second helper.
                commonBarcodeCameraConfigurationHelper.configuration = allConfiguration

                val parameters = mutableListOf<BarcodeScannerConfigurationParams>()
                BarcodeScannerConfigurationParams.values().forEach {
                    if (bundle.containsKey(it.key)) {
                        parameters.add(it)
                    }
                }
                parameters.forEach { allConfiguration.put(it.key, bundle.getSerializable(it.key)!!) }

                barcodeCameraConfigurationHelper.configuration = allConfiguration
            }
        super.onCreate(savedInstanceState)

        barcodeCameraView = findViewById<BarcodeCameraView>(R.id.barcodeCameraView) as BarcodeCameraView
        // Must come before applyConfiguration, which passes barcodeCameraView to both helpers.
        barcodeCameraView.initCameraView(cameraUiSettings)

        applyConfiguration()

        // Both flows are collected in lifecycleScope, so collection ends with the activity, and
        // both feed the same handler.
        cameraViewModel.navEvents
            .onEach(::proceedBarcodeNavEvent)
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach(::proceedBarcodeNavEvent)
            .launchIn(lifecycleScope)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // camera permission request code
        if (requestCode == 2726) {
            // For any other request code, only the base class handles the callback.
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_barcode_camera

    /**
     * Lets a caller launch activityClass with a configuration and receive a typed result R built
     * from the returned code and intent.
     */
    abstract class InternalResultContract<R : InternalResult>(
        private val activityClass: Class<*>,
    ) : ActivityResultContract<BarcodeScannerConfiguration, R>() {

        override fun createIntent(context: Context, input: BarcodeScannerConfiguration) =
            newIntentInternal(context, activityClass, input)

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // result is non-null only for RESULT_OK with an intent present, and that intent is
            // expected to carry rtuResult.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<BarcodeScanningResult>("rtuResult")!!
            } else null

            // Both flags come straight from resultCode, so they work even when no intent came
            // back.
            val isLicenseInvalid = resultCode == 501
            val sdkIsNotInitialized = resultCode == 502
            val isAutoCancelledByTimeout = when (intent) {
                null -> false
                else -> intent.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false)
            }

            // The timeout flag is reported only for RESULT_CANCELED. For example, RESULT_OK with
            // CANCELLATION_REASON_TIMEOUT set to true still yields false.
            return instantiateResult(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = isLicenseInvalid,
                sdkIsNotInitialized = sdkIsNotInitialized,
                isAutoCancelledByTimeout = resultCode == Activity.RESULT_CANCELED && isAutoCancelledByTimeout,
                barcodeImagePath = intent?.getStringExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA),
                barcodePreviewFramePath = intent?.getStringExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA)
            )
        }

        /**
         * Subclasses pick the concrete result type and decide how these decoded values are stored.
         */
        protected abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?
        ): R
    }

    /**
     * Adds the two optional image paths, which stay null when the activity did not return them.
     */
    interface InternalResult : GalleroActivityResult<BarcodeScanningResult>,
        BaseBarcodeScannerActivity.AutoCancellableResult {
        val barcodeImagePath: String?
        val barcodePreviewFramePath: String?
    }

}
