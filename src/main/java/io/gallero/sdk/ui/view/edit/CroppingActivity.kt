/*
 * The concrete cropping screen that apps launch. It builds its dependency graph and returns the
 * saved Page to the caller under the rtuResult extra. ResultContract is the single place that
 * packs a CroppingConfiguration into an intent and parses the result. newIntent and extractResult
 * both reuse it, so the launcher path and the onActivityResult path build identical intents and
 * results.
 */
package io.gallero.sdk.ui.view.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerEditPolygonComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.EditPolygonModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration

class CroppingActivity : BaseCroppingActivity() {

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun initDependencies() {
        val sdkUiComponent = DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build()
        // EditPolygonModule receives page, which is read from the intent's configuration, so the
        // intent must already carry a page when dependencies are built.
        DaggerEditPolygonComponent.builder().sDKUIComponent(sdkUiComponent)
            .editPolygonModule(EditPolygonModule(page)).build().inject(this)
    }

    /**
     * super.onCreate is not called here; performOnCreate takes over startup, hence the lint
     * suppression.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun closeWithPage(page: Page) {
        // RESULT_OK with the page under rtuResult is exactly what parseResult reads back.
        setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", page))
        finish()
    }

    class ResultContract : ActivityResultContract<CroppingConfiguration, Result>() {
        /**
         * Each configuration entry becomes a bundle entry under the same key; bundleOf throws
         * IllegalArgumentException for a value type that a Bundle cannot hold.
         */
        override fun createIntent(context: Context, input: CroppingConfiguration): Intent =
            Intent(context, CroppingActivity::class.java)
                .putExtra("CUSTOM_CONFIGURATION", bundleOf(*input.configuration.toList().toTypedArray()))

        /**
         * The page is read only for RESULT_OK, and a missing intent or extra gives a null result
         * rather than an exception. Code 501 flags an invalid license, 502 an uninitialized SDK,
         * and any other code leaves both false.
         */
        @Suppress("DEPRECATION")
        override fun parseResult(resultCode: Int, intent: Intent?): Result = Result(
            resultCode = resultCode,
            result = if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra("rtuResult") else null,
            isLicenseInvalid = resultCode == 501,
            sdkIsNotInitialized = resultCode == 502,
        )
    }

    data class Result(
        override val resultCode: Int,
        override val result: Page?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
    ) : GalleroActivityResult<Page?>

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)

        /** Finishes a running CroppingActivity, if there is one. */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean) {
            // Targets only this activity class, and passes keepResult through unchanged.
            NFBaseActivity.forceCloseInternal(context, CroppingActivity::class.java, keepResult)
        }

        @JvmStatic
        fun newIntent(context: Context, configuration: CroppingConfiguration): Intent =
            ResultContract().createIntent(context, configuration)
    }
}
