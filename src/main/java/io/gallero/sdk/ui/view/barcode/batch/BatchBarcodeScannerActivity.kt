package io.gallero.sdk.ui.view.barcode.batch

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.di.components.DaggerBatchBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

/**
 * Batch barcode scanner activity.
 *
 * To create the launch `Intent` for this activity use the
 * [BatchBarcodeScannerActivity.newIntent] method.
 *
 * Use the [BatchBarcodeScannerActivity.ResultContract]
 * with the [androidx.activity.result.ActivityResultLauncher.launch] method
 * to launch this activity for result via `Result API` of `androidx` libs.
 *
 * You can use the [BatchBarcodeScannerActivity.extractResult] method
 * to receive the barcode scanning result in the `onActivityResult(int requestCode, int resultCode, Intent data)`
 * callback of your activity.
 *
 * You can forcibly close this activity by calling the [BatchBarcodeScannerActivity.forceClose] method.
 *
 */
class BatchBarcodeScannerActivity : InternalBatchBarcodeScannerActivity() {

    companion object : NFBaseActivity.RtuCompanion<Result> {


        /**
         * Use this static method to create the launch `Intent` for [BatchBarcodeScannerActivity].
         * Provide the mandatory [BatchBarcodeScannerConfiguration] object to modify the behaviour of the `Activity` via public API.
         *
         * @param context The `Context` object required to create the Intent.
         * @param scannerConfiguration Mandatory [BatchBarcodeScannerConfiguration] object.
         * @param formattedDataMapper Optional [FormattedBarcodeDataMapper] implementation class.
         *
         * @return A launch `Intent` with configuration.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: BatchBarcodeScannerConfiguration,
            formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null
        ): Intent {
            // The base helper builds the intent for this concrete class and attaches the
            // configuration.
            val intent = InternalBatchBarcodeScannerActivity
                .newIntentInternal(context, BatchBarcodeScannerActivity::class.java, scannerConfiguration)
            // The extra is added only for a non-null mapper, so initDependencies treats a missing
            // key as "no mapper" and passes null to BatchBarcodeModule.
            formattedDataMapper?.let { intent.putExtra(FORMATTED_DATA_MAPPER, it) }
            return intent
        }

        /**
         * Use that method to manually extract the result data from the `onActivityResult` callback of the calling activity.
         *
         * @param resultCode The result code delivered in `onActivityResult`
         * @param data The data delivered in `onActivityResult`
         * @return A parsed [BatchBarcodeScannerActivity.Result]
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Reuses the contract's parsing so results read in onActivityResult match those
            // delivered through the Result API.
            return ResultContract().parseResult(resultCode, data)
        }

        /**
         * Use that method to force close [BatchBarcodeScannerActivity]
         *
         * @param context The `Context` object required to perform the forceClose command to close an activity.
         * @param keepResult True to finish with the barcodes scanned so far, false to cancel
         */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) {
            forceCloseInternal(context, BatchBarcodeScannerActivity::class.java, keepResult)
        }
    }

    /**
     * Input parameters container for [BatchBarcodeScannerActivity].
     */
    data class InputParams(
        /**
         * Mandatory [BatchBarcodeScannerConfiguration] object.
         */
        override val configuration: BatchBarcodeScannerConfiguration,
        /**
         * Optional [FormattedBarcodeDataMapper] implementation class.
         */
        override val formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null
    ) : InternalBatchBarcodeScannerActivity.InternalInputParams

    /**
     * Result of scanning operation.
     */
    data class Result(
        override val resultCode: Int,
        /**
         * [BarcodeScanningResult] object, containing the scanned barcodes.
         */
        override val result: BarcodeScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean
    ) : InternalBatchBarcodeScannerActivity.InternalResult

    /**
     * Contract for launching [BatchBarcodeScannerActivity] within `androidx Activity Result API`
     */
    class ResultContract : InternalBatchBarcodeScannerActivity.InternalResultContract<InputParams, Result>(BatchBarcodeScannerActivity::class.java) {

        /**
         * Lets the generic base contract build this activity's public Result type from the parsed
         * fields, in the same order as the Result constructor.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): Result {
            return Result(
                resultCode,
                result,
                isLicenseInvalid,
                sdkIsNotInitialized,
                isAutoCancelledByTimeout)
        }
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun initDependencies() {

        // The batch camera component depends on this UI component, which is built on the SDK
        // component of a GalleroSDK created for this application.
        val sdkUIComponent = DaggerSDKUIComponent
            .builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()

        @Suppress("UNCHECKED_CAST")
        val formattedDataMapper =
            if (intent.hasExtra(FORMATTED_DATA_MAPPER))
                // The only writer of this key is newIntent, which stores a Class of a
                // FormattedBarcodeDataMapper subtype; the generic part of this cast is not checked
                // at runtime.
                intent.getSerializableExtra(FORMATTED_DATA_MAPPER) as Class<out FormattedBarcodeDataMapper>
            else null

        // Each injection gets a new BarcodeScanningSession, so sessions are never shared between
        // activity instances.
        DaggerBatchBarcodeCameraComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .batchBarcodeModule(BatchBarcodeModule(formattedDataMapper))
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build()
            .inject(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // onCreate delegates to performOnCreate instead of calling super itself, which is why the
        // MissingSuperCall lint check is suppressed.
        performOnCreate(savedInstanceState)
    }

}
