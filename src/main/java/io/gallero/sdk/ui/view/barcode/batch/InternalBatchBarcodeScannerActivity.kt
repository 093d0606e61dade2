/*
 * Abstract base for batch barcode scanning screens: it turns a configuration map into a launch
 * intent, and in create it rebuilds that map and applies every common and batch parameter to the
 * camera view, the list view and the list view model. Barcode selections from the camera view
 * model go to the list view model. The list view model's finish event becomes a RESULT_OK intent
 * carrying a BarcodeScanningResult under "rtuResult", which the nested contract's parseResult
 * reads back. Inside create, the helpers get their configuration before super.onCreate, and the
 * views are looked up before applyConfiguration uses them.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.setViewAsBottomSafeArea
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.BarcodeNavigationEvents
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.base.PermissionEvents
import java.io.Serializable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class InternalBatchBarcodeScannerActivity : BaseBarcodeScannerActivity() {

    interface InternalInputParams {
        val configuration: BatchBarcodeScannerConfiguration
        val formattedDataMapper: Class<out FormattedBarcodeDataMapper>?
    }

    interface InternalResult : GalleroActivityResult<BarcodeScanningResult>,
        BaseBarcodeScannerActivity.AutoCancellableResult

    /**
     * Subclasses supply instantiateResult to build their concrete result type from the values
     * parseResult extracts.
     */
    abstract class InternalResultContract<I : InternalInputParams, R : InternalResult>(
        private val activityClass: Class<*>
    ) : ActivityResultContract<I, R>() {
        protected abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): R

        override fun createIntent(context: Context, input: I): Intent =
            newIntentInternal(context, activityClass, input.configuration).apply {
                // The mapper's Class is passed as a Serializable extra and is added only when
                // non-null, so a missing mapper shows up as an absent extra.
                input.formattedDataMapper?.let { putExtra(FORMATTED_DATA_MAPPER, it) }
            }

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            val barcodeScanningResult = if (resultCode == Activity.RESULT_OK && intent != null) {
                // On RESULT_OK with an intent, the "rtuResult" extra must be present or the !!
                // throws; any other code, or a null intent, yields a null result.
                intent.getParcelableExtra<BarcodeScanningResult>("rtuResult")!!
            } else {
                null
            }

            // The result code maps straight to flags, so for example code 501 gives
            // isLicenseInvalid true, sdkIsNotInitialized false and a null scanning result.
            val isLicenseInvalid = resultCode == 501
            val sdkIsNotInitialized = resultCode == 502
            // The timeout flag is read for every result code, and defaults to false when the
            // intent or extra is missing.
            val isAutoCancelledByTimeout =
                intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false
            return instantiateResult(
                resultCode,
                barcodeScanningResult,
                isLicenseInvalid,
                sdkIsNotInitialized,
                isAutoCancelledByTimeout
            )
        }
    }

    companion object {

        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BatchBarcodeScannerConfiguration
        ): Intent {
            // Each configuration entry is stored under its own key; an empty map still attaches an
            // empty bundle, which create then reads without setting any values.
            val intent = Intent(context, activityClass)
            val bundle = Bundle().apply {
                scannerConfiguration.scanningConfiguration.forEach {
                    putSerializable(it.key, it.value)
                }
            }
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        /**
         * An interval of zero is set first in applyConfiguration, before any configured parameter
         * is applied.
         */
        private const val BATCH_BARCODE_DEFAULT_DETECTION_INTERVAL = 0L
        const val DISABLED_SUBMIT_ALPHA = 100

        /** Intent extra key of the data mapper's class, written by newIntent and the result contract. */
        internal const val FORMATTED_DATA_MAPPER = "FORMATTED_DATA_MAPPER"

    }

    /**
     * This helper belongs to each activity instance and receives its map in create, before
     * applyConfiguration runs.
     */
    private val batchBarcodeCameraConfigurationHelper = BatchBarcodeCameraConfigurationHelper()
    private lateinit var batchBarcodeListView: BatchBarcodeListView

    private val batchBarcodeListViewModel by viewModels<BatchBarcodeListViewModel> { factory }

    override fun provideLayoutId(): Int {
        return R.layout.gallero_sdk_activity_batch_barcode_camera
    }

    override fun create(savedInstanceState: Bundle?) {
        // Both helpers are filled only when the bundle extra exists; a key that is present but
        // holds null makes the !! throw.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { customConfiguration ->
            val customMap = HashMap<String, Serializable>()
            CommonBarcodeScannerConfigurationParams.values()
                .filter { customConfiguration.containsKey(it.key) }
                .forEach {
                    customMap[it.key] = customConfiguration.getSerializable(it.key)!!
                }
            // The common helper gets this map while it holds only common keys; the same HashMap
            // object then receives the batch keys as well.
            commonBarcodeCameraConfigurationHelper.configuration = customMap

            BatchBarcodeScannerConfigurationParams.values()
                .filter { customConfiguration.containsKey(it.key) }
                .forEach {
                    customMap[it.key] = customConfiguration.getSerializable(it.key)!!
                }
            // The batch helper is given the map holding both common and batch keys.
            batchBarcodeCameraConfigurationHelper.setConfiguration(customMap)
        }
        super.onCreate(savedInstanceState)

        barcodeCameraView = findViewById(R.id.barcodeCameraView)
        batchBarcodeListView = findViewById(R.id.batchBarcodeListView)

        barcodeCameraView.initCameraView(cameraUiSettings)
        val finderOverlayView = findViewById<FinderOverlayView>(R.id.finder_overlay)
        val bottomSheet = batchBarcodeListView.listBinding.batchBarcodeBottomSheet
        // The list's bottom sheet marks the finder overlay's bottom safe area.
        finderOverlayView.setViewAsBottomSafeArea(bottomSheet)

        applyConfiguration()
        // Automatic stopping after a successful detection is turned off, so scanning continues and
        // barcodes accumulate in the list.
        cameraViewModel.setAutoStopOnSuccess(false)
        // The camera view reports barcode highlighting to the list view model's delegate.
        barcodeCameraView.setBarcodeHighlightedDelegate(batchBarcodeListViewModel.highlightDelegate)
        batchBarcodeListView.attachViewModel(batchBarcodeListViewModel)
        // Each collector runs in lifecycleScope and stops when the activity's lifecycle is
        // destroyed.
        batchBarcodeListViewModel.navEvents
            .onEach(::proceedBatchBarcodeNavEvent)
            .launchIn(lifecycleScope)
        cameraViewModel.navEvents
            .onEach(::proceedBarcodeNavEvent)
            .launchIn(lifecycleScope)

        // Permission events go through the same handler as camera events.
        permissionViewModel.navEvents
            .onEach(::proceedBarcodeNavEvent)
            .launchIn(lifecycleScope)
    }

    private fun applyConfiguration() {
        applyDefaultConfiguration()
        // For each common parameter, the shared helper applies the generic effect, and then the
        // batch-specific effects are applied.
        CommonBarcodeScannerConfigurationParams.values().forEach {
            commonBarcodeCameraConfigurationHelper.applyConfigurationValue(
                it,
                cameraViewModel,
                barcodeCameraView,
                this
            )
            applyBatchSpecificCommonBarcodeParam(it)
        }
        BatchBarcodeScannerConfigurationParams.values().forEach {
            batchBarcodeCameraConfigurationHelper.applyConfigurationValue(
                it,
                barcodeCameraView,
                batchBarcodeListView,
                this
            )
        }
    }

    private fun applyDefaultConfiguration() {
        barcodeCameraView.setSuccessfulDetectionInterval(
            BATCH_BARCODE_DEFAULT_DETECTION_INTERVAL
        )
    }

    /**
     * Only the barcode filter, selection overlay and all-caps parameters have batch-specific
     * effects; every other parameter falls to the empty else branch.
     */
    private fun applyBatchSpecificCommonBarcodeParam(p: CommonBarcodeScannerConfigurationParams) {
        val configurationMap = commonBarcodeCameraConfigurationHelper.configuration
        val listBinding = batchBarcodeListView.listBinding
        when (p) {
            CommonBarcodeScannerConfigurationParams.BARCODE_FILTER -> {
                commonBarcodeCameraConfigurationHelper.checkIfValuePresented(p) {
                    // The stored value is cast to IBarcodeFilter, and a value of another type
                    // throws ClassCastException.
                    batchBarcodeListViewModel.setBarcodeFilter(configurationMap[p.key] as IBarcodeFilter)
                }
            }
            CommonBarcodeScannerConfigurationParams.BARCODE_SELECTION_OVERLAY_CONFIGURATION -> {
                commonBarcodeCameraConfigurationHelper.checkIfValuePresented(p) {
                    // Only the overlayEnabled flag of the configuration reaches the list view
                    // model here.
                    batchBarcodeListViewModel.setSelectionLayerEnabled(
                        (configurationMap[p.key] as SelectionOverlayConfiguration).overlayEnabled)
                }
            }
            CommonBarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                commonBarcodeCameraConfigurationHelper.checkIfValuePresented(p) {
                    // One Boolean drives the all-caps setting of both the clear and the submit
                    // buttons.
                    val mode = configurationMap[p.key] as Boolean
                    with(listBinding) {
                        batchBarcodeClearButton.isAllCaps = mode
                        batchBarcodeSubmitButton.isAllCaps = mode
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * A finished scan ends the activity with its barcode list, and each batch of newly processed
     * barcodes plays the beep; any other event is ignored.
     */
    private fun proceedBatchBarcodeNavEvent(event: Event) {
        when (event) {
            is BatchBarcodeNavEvent.BarcodesScanFinished -> {
                finishWithResult(event.barcodes)
            }
            BatchBarcodeNavEvent.NewBarcodesProcessed -> {
                beeper.playBleepSound()
            }
        }
    }

    /**
     * In batch mode, single BarcodeScanned events are ignored, and results come in through
     * BarcodesSelected.
     */
    private fun proceedBarcodeNavEvent(event: Event) {
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> {
                // ignore single barcode event
            }
            is BarcodeNavigationEvents.BarcodesSelected -> {
                val selected = event.selected
                val automaticSelection = event.automaticSelection
                // The list view model receives each selection along with whether it was made
                // automatically.
                batchBarcodeListViewModel.onBarcodeSelected(selected, automaticSelection)
            }
            CommonNavigationEvent.Cancel -> onCancelScanning()
            CommonNavigationEvent.InvalidLicense -> onCancelScanningLicenseInvalid()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            BarcodeNavigationEvents.SnappingTimeOut -> {
                onSnappingTimeout()
            }
        }
    }

    /**
     * RESULT_OK is set together with the result intent before finish, so the caller's parseResult
     * finds "rtuResult".
     */
    private fun finishWithResult(abstractResultItems: List<BarcodeItem>) {
        val resultIntent = buildResultIntent(abstractResultItems)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun buildResultIntent(barcodes: List<BarcodeItem>): Intent {
        val intent = Intent()
        // This key must match the one parseResult reads.
        intent.putExtra(
            "rtuResult",
            BarcodeScanningResult(barcodes)
        )
        return intent
    }

    /**
     * The base state is finished first, and then the list view model is told.
     */
    override fun finishCurrentState() {
        super.finishCurrentState()
        batchBarcodeListViewModel.onFinishCurrentState()
    }

    override fun onBackPressed() {
        // The list view handles back first, and the default back behaviour runs only when it
        // returns false.
        if (!batchBarcodeListView.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // camera permission request code
        if (requestCode == 2726) {
            // The permission view model re-checks the camera permission, and its navEvents are
            // routed into proceedBarcodeNavEvent.
            permissionViewModel.cameraPermissionChanged()
        }
    }

}
