/*
 * Launches the license plate scanner screen and turns its outcome into a typed Result. The
 * companion builds the launch intent by copying every configuration entry into a Bundle stored
 * under "CUSTOM_CONFIGURATION". ResultContract reuses that builder, and extractResult reuses the
 * contract's parsing, so both launch paths produce the same extras and the same Result. On return,
 * the "rtuResult" parcelable is read only for RESULT_OK with data, and result codes are mapped to
 * flags. The activity builds its Dagger graph in initDependencies and hands creation to
 * performOnCreate.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerLicensePlateScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

class LicensePlateScannerActivity : BaseLicensePlateScannerActivity() {

    override fun initDependencies() {
        // A GalleroSDK is built on the application context, and its component backs the UI
        // component that injects this activity.
        val sdkUiComponent: SDKUIComponent = DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()

        DaggerLicensePlateScannerComponent.builder()
            .sDKUIComponent(sdkUiComponent)
            .build()
            .inject(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is not called here; creation is delegated to performOnCreate, which is
        // why the MissingSuperCall lint check is suppressed.
        performOnCreate(savedInstanceState)
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(
                context,
                LicensePlateScannerActivity::class.java
            )
        }

        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: LicensePlateScannerConfiguration
        ): Intent {
            return Intent(context, LicensePlateScannerActivity::class.java).apply {
                val bundle = Bundle()
                // Each entry becomes a serializable extra keyed by its own key; an empty
                // configuration still attaches an empty bundle.
                for ((key, value) in scannerConfiguration.licensePlateScannerConfiguration) {
                    bundle.putSerializable(key, value)
                }
                putExtra(
                    "CUSTOM_CONFIGURATION",
                    bundle
                )
            }
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Delegating to a fresh ResultContract keeps callers of extractResult and the
            // ActivityResult API on identical parsing rules.
            return ResultContract().parseResult(resultCode,data)
        }

    }

    data class Result(
        override val resultCode: Int,
        override val result: LicensePlateScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<LicensePlateScannerResult?>

    class ResultContract : ActivityResultContract<LicensePlateScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: LicensePlateScannerConfiguration): Intent {
            return newIntent(context,input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // An OK result with an intent is expected to carry "rtuResult"; the !! throws if it is
            // absent, while any other code or a null intent yields a null result.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<LicensePlateScannerResult>(
                    "rtuResult"
                )!!
            } else {
                null
            }

            // 501: invalid license, 502: SDK not initialized
            return Result(
                resultCode,
                result,
                resultCode == 501,
                resultCode == 502
            )
        }
    }
}
