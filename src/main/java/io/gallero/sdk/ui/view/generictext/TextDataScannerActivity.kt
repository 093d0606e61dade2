/*
 * Launches the text data scanner screen and turns what it returns into a typed result. Callers get
 * the launch Intent from newIntent, either directly or through ResultContract.createIntent.
 * Building that Intent copies the configuration into a bundle extra and stores the single step in
 * TextDataScannerSession, where the view model reads it back. On return, parseResult (also reached
 * via extractResult) reads step results only for RESULT_OK with an intent, and flags two special
 * result codes. Injection uses one lazily built SDKUIComponent, shared by the component property
 * and initDependencies.
 */
package io.gallero.sdk.ui.view.generictext

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.DaggerTextDataScannerComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerSession
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult

/**
 * Dependencies come from a component built lazily from GalleroSDK(application) on first access, so
 * it is never created before the activity has an application.
 */
class TextDataScannerActivity : BaseTextDataScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Both component and initDependencies read this property, so the activity and its injected
     * objects use the same component instance.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        val sdkComponent = GalleroSDK(application).sdkComponent
        DaggerSDKUIComponent.builder().sdkComponent(sdkComponent).build()
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override val component: SDKUIComponent
        get() = sdkUIComponent

    override fun initDependencies() {
        DaggerTextDataScannerComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .build()
            .inject(this)
    }

    /**
     * The override calls performOnCreate instead of super.onCreate, and the lint suppression
     * silences the missing-super-call warning.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Input for ResultContract, holding exactly one step that createIntent passes on to newIntent.
     */
    data class InputParams(val configuration: TextDataScannerConfiguration, val step: TextDataScannerStep)

    data class Result(
        override val resultCode: Int,
        override val result: List<TextDataScannerStepResult>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<List<TextDataScannerStepResult>>

    class ResultContract : ActivityResultContract<InputParams, Result>() {
        override fun createIntent(context: Context, input: InputParams): Intent {
            return newIntent(
                context = context,
                scannerConfiguration = input.configuration,
                step = input.step
            )
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // Step results are read only when the code is RESULT_OK and an intent exists; any
            // other code, or a null intent, gives a null list.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                // The "rtuResult" extra is an array of parcelables, and each element is cast to a
                // step result.
                intent.getParcelableArrayExtra("rtuResult")!!.map { it as TextDataScannerStepResult }.toList()
            } else null
            // 501: invalid license, 502: SDK not initialized
            return Result(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // A fresh contract is built only to reuse parseResult, so the launcher API and this
            // static path give the same Result for the same inputs.
            return ResultContract().parseResult(resultCode, data)
        }

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, TextDataScannerActivity::class.java)
        }

        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: TextDataScannerConfiguration,
            step: TextDataScannerStep
        ): Intent {
            val intent = Intent(context, TextDataScannerActivity::class.java)
            val bundle = Bundle().apply {
                scannerConfiguration.dataScannerConfiguration.forEach {
                    // Each configuration entry is stored as a serializable under its own key.
                    putSerializable(it.key, it.value)
                }
            }
            // The step list is stored when the Intent is built, not when the activity starts, and
            // it holds exactly one element.
            TextDataScannerSession.initSession(listOf(step))
            // The bundle travels under "CUSTOM_CONFIGURATION" as a single nested extra.
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }
    }
}
