/*
 * Hosts the card scanner screen and supplies the contract for launching it and reading its result.
 * The SDK UI component is built lazily from GalleroSDK's sdk component on first access.
 * initDependencies reads component, builds the camera component from it, and injects the activity.
 * newIntent packs the configuration entries into a Bundle stored under "CUSTOM_CONFIGURATION".
 * parseResult turns the result code and the "rtuResult" extra into a Result. onCreate hands its
 * work to performOnCreate.
 */
package io.gallero.sdk.ui.view.hic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerHealthInsuranceCardCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration

/**
 * A screen that offers camera Health Insurance card detection and extraction functionality.
 */
class HealthInsuranceCardScannerActivity : BaseHealthInsuranceCardScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built once per activity instance, on the first read of component.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build()
    }

    override fun initDependencies() {
        // component here triggers the lazy SDK UI component before injection.
        DaggerHealthInsuranceCardCameraComponent.builder().sDKUIComponent(component)
            .build().inject(this)
    }

    /**
     * Every read returns the same lazily built instance.
     */
    override val component: SDKUIComponent get() = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * The lint suppression covers the missing direct super.onCreate call, because startup runs
     * through performOnCreate.
     */
    @SuppressLint("MissingSuperCall")
    @Suppress("RedundantOverride")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Returned to the caller. For example, result code 501 gives isLicenseInvalid true,
     * sdkIsNotInitialized false and a null result.
     */
    data class Result(
        override val resultCode: Int,
        override val result: HealthInsuranceCardRecognitionResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<HealthInsuranceCardRecognitionResult>

    class ResultContract :
        ActivityResultContract<HealthInsuranceCardScannerConfiguration, Result>() {

        /**
         * Uses the same intent builder as Java callers, so both launch paths carry identical
         * extras.
         */
        override fun createIntent(context: Context, input: HealthInsuranceCardScannerConfiguration): Intent =
            newIntent(context, input)

        // 501 marks an invalid license, 502 an uninitialized SDK
        override fun parseResult(resultCode: Int, intent: Intent?): Result = Result(
            resultCode,
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // Only reached for RESULT_OK with a non-null intent. If the extra is missing, !!
                // throws, and if it has another type, the cast throws.
                intent.getParcelableExtra<Parcelable>("rtuResult")!! as HealthInsuranceCardRecognitionResult
            } else null,
            resultCode == 501,
            resultCode == 502
        )
    }

    /**
     * Lets callers outside the ActivityResult API turn onActivityResult data into a Result.
     */
    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * Creates a new contract on each call, so the mapping matches ResultContract exactly.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)

        @JvmStatic
        fun forceClose(context: Context) {
            // Passes this activity's class so that only this screen is targeted.
            forceCloseInternal(context, HealthInsuranceCardScannerActivity::class.java)
        }

        /**
         * Builder method for the [HealthInsuranceCardScannerActivity] Intent.
         *
         * Provide the screen configuration [HealthInsuranceCardScannerConfiguration]
         * that adjusts the screen behaviour.
         */
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: HealthInsuranceCardScannerConfiguration) =
            Intent(context, HealthInsuranceCardScannerActivity::class.java)
                    .apply {
                        // Each map entry becomes one serializable Bundle entry under the same key.
                        // For example, a configuration with two entries yields a Bundle with two
                        // entries.
                        val args = Bundle()
                        scannerConfiguration.hicCameraConfiguration.entries.forEach {
                            args.putSerializable(it.key, it.value)
                        }
                        // The whole Bundle travels as one extra rather than as separate top-level
                        // extras.
                        putExtra("CUSTOM_CONFIGURATION", args)
                    }
    }
}
