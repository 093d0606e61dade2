/*
 * Starts the check recognizer screen and turns its outcome back into a typed Result. A caller
 * builds the launch intent with newIntent, directly or through ResultContract, which copies the
 * configuration's map entry by entry into a bundle under "CUSTOM_CONFIGURATION". When the screen
 * ends, parseResult, also reached through extractResult, reads the result code and the "rtuResult"
 * extra into a Result. The activity itself only wires its Dagger graph and hands onCreate to the
 * base class's performOnCreate.
 */
package io.gallero.sdk.ui.view.check

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerCheckRecognizerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration

class CheckRecognizerActivity : BaseCheckRecognizerActivity() {

    /**
     * Builds the graph innermost first: an SDK component from a GalleroSDK made with the
     * application, wrapped in the SDK UI component that the check recognizer component is built
     * on; the last build injects this activity.
     */
    override fun initDependencies() {
        DaggerCheckRecognizerComponent.builder()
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
        override val result: ResultWrapper<CheckRecognizerResult>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<ResultWrapper<CheckRecognizerResult>>

    class ResultContract : ActivityResultContract<CheckRecognizerConfiguration, Result>() {
        override fun createIntent(context: Context, input: CheckRecognizerConfiguration): Intent {
            return newIntent(context = context, scannerConfiguration = input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val rtuResult = when {
                // Only a RESULT_OK (-1) code with a non-null intent is read, and then the extra
                // must be present, as !! throws a NullPointerException otherwise. Any other code,
                // or a null intent, gives a null result.
                resultCode == RESULT_OK && intent != null -> intent.getParcelableExtra<ResultWrapper<CheckRecognizerResult>>(
                    "rtuResult"
                )!!

                else -> null
            }
            // Codes 501 and 502 flag an invalid license and an uninitialized SDK; for example 501
            // yields Result(501, null, true, false), and RESULT_OK yields both flags false.
            return Result(resultCode, rtuResult, resultCode == 501, resultCode == 502)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * Creates an intent to start the CheckRecognizerActivity
         *
         * @param context the context used to create the intent.
         * @param scannerConfiguration the configuration for the check recognizer (required).
         *
         * @return new intent
         */
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: CheckRecognizerConfiguration): Intent {
            val intent = Intent(context, CheckRecognizerActivity::class.java)
            val configurationBundle = Bundle()
            scannerConfiguration.checkRecognizerConfiguration.entries.forEach {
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
            // Shares the contract's parsing, so the onActivityResult route and the activity result
            // API decode alike.
            return ResultContract().parseResult(resultCode, data)
        }

        /**
         * Forces to close the currently opened [CheckRecognizerActivity] Activity.
         */
        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(
                context,
                CheckRecognizerActivity::class.java
            )
        }
    }
}
