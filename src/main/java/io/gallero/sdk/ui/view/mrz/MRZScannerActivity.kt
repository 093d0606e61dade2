/*
 * Ready-to-use activity that hosts the MRZ camera and converts its outcome into a typed Result.
 * Callers either use the companion helpers or register ResultContract; both build the launch
 * intent with newIntent and decode the reply with parseResult. The SDK UI component is created
 * lazily from GalleroSDK and reused by initDependencies, which builds a camera component with a
 * fresh MrzScanningSession and injects it into this activity.
 */
package io.gallero.sdk.ui.view.mrz

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerMRZCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.MrzModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration

/**
 * MRZ Scanner Ready to use activity class.
 *
 * @property terminateCondition
 * @property component an implementation of the [HasComponent]
 */
class MRZScannerActivity : BaseMRZScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Implementing RtuCompanion lets callers launch and read results through static helpers
     * instead of holding a ResultContract.
     */
    companion object :
        NFBaseActivity.RtuCompanion<Result> {

        /**
         * Delegates to a new ResultContract, so both ways of reading the result decode the same
         * way.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)

        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: MRZScannerConfiguration): Intent {
            val intent = Intent(context, MRZScannerActivity::class.java)
            val bundle = Bundle()
            // Each configuration entry becomes its own serializable extra, keyed by the entry's
            // key, inside a single nested bundle.
            scannerConfiguration.mrzCameraConfiguration.entries.forEach {
                bundle.putSerializable(it.key, it.value)
            }
            // The whole configuration travels under this one key, which must match wherever it is
            // read back.
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) = forceCloseInternal(context, MRZScannerActivity::class.java)
    }

    /**
     * result is non-null only for RESULT_OK with an intent; the two flags mirror the SDK's own
     * result codes.
     */
    data class Result(
        override val resultCode: Int,
        override val result: MRZRecognitionResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
    ) : GalleroActivityResult<MRZRecognitionResult>

    class ResultContract : ActivityResultContract<MRZScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: MRZScannerConfiguration): Intent =
            newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val result = if (resultCode == RESULT_OK && intent != null) {
                // An OK reply with an intent but without the "rtuResult" extra throws
                // NullPointerException here.
                intent.getParcelableExtra<MRZRecognitionResult>("rtuResult")!!
            } else {
                null
            }
            // Example: resultCode 501 is not RESULT_OK, so result is null and isLicenseInvalid is
            // true; 502 sets sdkIsNotInitialized instead.
            return Result(resultCode = resultCode, result = result, isLicenseInvalid = resultCode == 501, sdkIsNotInitialized = resultCode == 502)
        }
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()
    /**
     * Deferred until first access because it reads application, which the activity gets only once
     * attached.
     */
    override val component: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    override fun initDependencies() {
        // Each call builds the camera graph on top of the shared UI component with a brand-new
        // MrzScanningSession.
        DaggerMRZCameraComponent.builder()
            .sDKUIComponent(component)
            .mrzModule(MrzModule(MrzScanningSession()))
            .build().inject(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is deliberately not called; performOnCreate handles creation
        performOnCreate(savedInstanceState)
    }
}
