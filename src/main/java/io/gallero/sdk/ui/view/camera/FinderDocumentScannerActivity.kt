/*
 * Hosts the document scanner screen and provides an activity-result contract for launching it and
 * reading its outcome. Launching copies the configuration's camera entries into a Bundle under one
 * extra. Closing the snapping flow stores the snapped pages as an array extra and finishes with
 * RESULT_OK. Parsing reads that array back, keeps only the first page, and turns two specific
 * result codes into the license and initialization flags. The companion wraps the same contract
 * for Java callers and passes forced closing to the base activity.
 */
package io.gallero.sdk.ui.view.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerFinderDocumentScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration

/**
 * See also [FinderDocumentScannerConfiguration].
 */
class FinderDocumentScannerActivity : BaseFinderDocumentScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Holds the outcome of one scanner launch; result is null unless the code is RESULT_OK and an
     * intent came back.
     */
    data class Result(
        override val resultCode: Int,
        override val result: Page?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<Page>

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    override val component: SDKUIComponent
        get() = sdkUIComponent

    /**
     * The key must match the one parseResult reads, and the list becomes an array so that
     * getParcelableArrayExtra can read it back.
     */
    override fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping) {
        val resultIntent = Intent()
        resultIntent.putExtra(
            "rtuResult",
            closeSnapping.snappedPages.toTypedArray()
        )
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Builds a new UI component from the SDK component and injects this activity's dependencies
     * through the scanner component.
     */
    override fun initDependencies() {
        val component = DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build()
        DaggerFinderDocumentScannerComponent.builder().sDKUIComponent(component).build().inject(this)
    }

    // Creation is delegated to performOnCreate.
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    class ResultContract : ActivityResultContract<FinderDocumentScannerConfiguration, Result>() {

        override fun createIntent(
            context: Context,
            input: FinderDocumentScannerConfiguration
        ): Intent =
            Intent(
                context,
                FinderDocumentScannerActivity::class.java
            ).also { intent ->
                val extra = Bundle().apply {
                    // Each configuration entry becomes one Bundle value under its own key, so
                    // every value must be Serializable.
                    input.cameraConfiguration.entries.forEach { entry ->
                        putSerializable(entry.key, entry.value)
                    }
                }
                intent.putExtra("CUSTOM_CONFIGURATION", extra)
            }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val page: Page? = if (resultCode == Activity.RESULT_OK && intent != null) {
                // On RESULT_OK the array extra must be present; with pages A and B only A is
                // returned, and an empty array gives null.
                intent.getParcelableArrayExtra("rtuResult")!!
                    .map { it as Page }.firstOrNull()
            } else {
                null
            }
            // Code 501 sets isLicenseInvalid and 502 sets sdkIsNotInitialized; neither equals
            // RESULT_OK, so such a result has no page.
            return Result(resultCode, page, resultCode == 501, resultCode == 502)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        fun newIntent(
            context: Context,
            documentScannerConfiguration: FinderDocumentScannerConfiguration
        ): Intent {
            return ResultContract().createIntent(context, documentScannerConfiguration)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)

        @JvmStatic
        fun forceClose(context: Context, includeCroppingActivity: Boolean) {
            NFBaseActivity.forceCloseInternal(
                context,
                FinderDocumentScannerActivity::class.java,
                includeCroppingActivity
            )
        }
    }
}
