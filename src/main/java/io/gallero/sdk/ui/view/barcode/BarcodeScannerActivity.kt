/*
 * The single barcode scanner activity, built on InternalBarcodeScannerActivity. Callers start it
 * with newIntent, read its outcome with extractResult and can close it with forceClose, all
 * through the companion. ResultContract only supplies the Result constructor to the shared
 * parsing. The screen builds its Dagger graph with a fresh BarcodeScanningSession.
 */
package io.gallero.sdk.ui.view.barcode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

/**
 * The single barcode scanner screen: returns the first scanned (or selected) barcodes, with the
 * picture when its configuration asks for one.
 */
class BarcodeScannerActivity : InternalBarcodeScannerActivity() {

    /**
     * As an RtuCompanion, extractResult turns the code and intent of a finished run into a Result
     * by parsing them with a new ResultContract.
     */
    companion object : NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: BarcodeScannerConfiguration): Intent =
            newIntentInternal(context, BarcodeScannerActivity::class.java, scannerConfiguration)

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)

        /** Cancels the running screen. */
        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, BarcodeScannerActivity::class.java)
        }
    }

    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean,
        override val barcodeImagePath: String?,
        override val barcodePreviewFramePath: String?
    ) : InternalResult

    class ResultContract : InternalResultContract<Result>(BarcodeScannerActivity::class.java) {
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?
        ): Result = Result(
            resultCode, result, isLicenseInvalid, sdkIsNotInitialized, isAutoCancelledByTimeout,
            barcodeImagePath, barcodePreviewFramePath
        )
    }

    /**
     * This terminates the screen while GalleroSDKInitializer reports the SDK as not initialised.
     */
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * The UI component sits on the SDK component of a GalleroSDK made for this application. The
     * barcode component stacks on it and gets a new BarcodeScanningSession, so each build of this
     * graph shares scan results only among its own view models.
     */
    override fun initDependencies() {
        val sdkUIComponent = DaggerSDKUIComponent
            .builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()

        DaggerBarcodeCameraComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build()
            .inject(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Creation is handed to performOnCreate rather than done here, which is why the lint check
        // on super calls is silenced.
        performOnCreate(savedInstanceState)
    }
}
