/*
 * Starts the generic document recognizer screen and turns its outcome into a typed Result holding
 * a list of wrapped documents. newIntent, used directly or through ResultContract, copies the
 * configuration's map entry by entry into a bundle under "CUSTOM_CONFIGURATION". parseResult,
 * which extractResult also uses, reads the result code and the "rtuResult" list back. The activity
 * only wires its Dagger graph and hands onCreate to the base class's performOnCreate.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerGenericDocumentComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration

class GenericDocumentRecognizerActivity : BaseGenericDocumentRecognizerActivity() {

    /**
     * Builds the graph innermost first: an SDK component from a GalleroSDK made with the
     * application, wrapped in the SDK UI component that the generic document component is built
     * on; the last build injects this activity.
     */
    override fun initDependencies() {
        DaggerGenericDocumentComponent.builder()
            .sDKUIComponent(
                DaggerSDKUIComponent.builder()
                    .sdkComponent(GalleroSDK(application).sdkComponent)
                    .build()
            )
            .build().inject(this)
    }

    /**
     * The lint check for a missing super call is silenced because the body calls performOnCreate
     * instead of super.onCreate.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    data class Result(
        override val resultCode: Int,
        override val result: List<ResultWrapper<GenericDocument>>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<List<ResultWrapper<GenericDocument>>>

    class ResultContract : ActivityResultContract<GenericDocumentRecognizerConfiguration, Result>() {
        override fun createIntent(context: Context, input: GenericDocumentRecognizerConfiguration): Intent {
            return newIntent(context = context, scannerConfiguration = input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val rtuResult = when {
                // Only RESULT_OK (-1) with a non-null intent reads the "rtuResult" list, which
                // must then be present or !! throws. Any other code, or a null intent, leaves the
                // result null.
                resultCode == RESULT_OK && intent != null -> intent.getParcelableArrayListExtra<ResultWrapper<GenericDocument>>(
                    "rtuResult"
                )!!

                else -> null
            }
            // 502 sets sdkIsNotInitialized and 501 sets isLicenseInvalid; for example 502 with no
            // intent gives Result(502, null, false, true).
            return Result(resultCode, rtuResult, resultCode == 501, resultCode == 502)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * Creates an intent to start the GenericDocumentRecognizerActivity
         *
         * @param context the context used to create the intent.
         * @param scannerConfiguration the configuration for the generic document recognizer (required).
         *
         * @return new intent
         */
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: GenericDocumentRecognizerConfiguration): Intent {
            val intent = Intent(context, GenericDocumentRecognizerActivity::class.java)
            val configurationBundle = Bundle()
            scannerConfiguration.genericDocumentConfiguration.entries.forEach {
                // Each entry keeps its map key as the bundle key.
                configurationBundle.putSerializable(it.key, it.value)
            }
            intent.putExtra("CUSTOM_CONFIGURATION", configurationBundle)
            return intent
        }

        /**
         * Gets the [Result] from the ActivityResult.
         *
         * @param resultCode is returned from onActivityResult(..., int resultCode, ...)
         * @param data is the intent returned from onActivityResult(..., Intent data)
         *
         * @return [Result]
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // A fresh contract per call is enough, as ResultContract holds no state.
            return ResultContract().parseResult(resultCode, data)
        }

        /**
         * Forces to close the currently opened [GenericDocumentRecognizerActivity] Activity.
         */
        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(
                context,
                GenericDocumentRecognizerActivity::class.java
            )
        }
    }
}
