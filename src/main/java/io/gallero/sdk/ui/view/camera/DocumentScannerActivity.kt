/*
 * Runs the document scanner as a standalone activity and returns the snapped pages to the caller.
 * Dagger components built from the SDK's component supply its dependencies. ResultContract turns a
 * DocumentScannerConfiguration into the launch intent, one serializable bundle entry per camera
 * setting, and turns the returned code and intent back into a Result. The companion gives Java
 * callers static entry points that reuse the same contract.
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
import io.gallero.sdk.ui.di.components.DaggerDocumentScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration

class DocumentScannerActivity : BaseDocumentScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built on first access of component, from a new GalleroSDK wrapper around the application.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build()
    }

    /**
     * Injects this activity through a freshly built SDKUIComponent rather than the lazy one
     * exposed by component.
     */
    override fun initDependencies() {
        val sdkUiComponent =
            DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent)
                .build()
        DaggerDocumentScannerComponent.builder().sDKUIComponent(sdkUiComponent).build().inject(this)
    }

    /**
     * All creation work is delegated to performOnCreate; the suppression covers super.onCreate not
     * being called directly here.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping) {
        val intent = Intent()
        // Pages go out as an array under "rtuResult", the key parseResult reads back.
        intent.putExtra("rtuResult", closeSnapping.snappedPages.toTypedArray())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    class ResultContract : ActivityResultContract<DocumentScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: DocumentScannerConfiguration): Intent {
            return Intent(context, DocumentScannerActivity::class.java).apply {
                putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                    // Each configuration entry becomes one serializable extra in the
                    // "CUSTOM_CONFIGURATION" bundle, keyed by its name.
                    for (entry in input.cameraConfiguration.entries) {
                        putSerializable(entry.key, entry.value)
                    }
                })
            }
        }

        /**
         * Pages are read only for RESULT_OK with a non-null intent; then the "rtuResult" extra
         * must exist, or !! throws, and each element is cast to Page. For example, code 501 gives
         * result null and isLicenseInvalid true.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result = Result(
            resultCode = resultCode,
            result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableArrayExtra("rtuResult")!!.map { it as Page }
            } else {
                null
            },
            isLicenseInvalid = (resultCode == 501),
            sdkIsNotInitialized = (resultCode == 502),
        )
    }

    data class Result(
        override val resultCode: Int,
        override val result: List<Page>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
    ) : GalleroActivityResult<List<Page>?>

    /**
     * Gives this screen GalleroSdkTerminateCondition as its terminate condition.
     */
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override val component: SDKUIComponent
        get() = sdkUIComponent

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Delegates to a new ResultContract, so results parse the same way as through the
            // Activity Result API.
            return ResultContract().parseResult(resultCode = resultCode, data)
        }

        /**
         * Finishes a running DocumentScannerActivity instance, if there is one.
         * @param context Context.
         * @param immediately Controls the behavior of the force finishing.
         */
        @JvmStatic
        fun forceClose(context: Context, immediately: Boolean) {
            NFBaseActivity.forceCloseInternal(context, DocumentScannerActivity::class.java, immediately)
        }

        /**
         * Creates a new Intent to call the [DocumentScannerActivity].
         * @param context context
         * @param documentScannerConfiguration the configuration passed on as a bundle of serialized parameters.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            documentScannerConfiguration: DocumentScannerConfiguration,
        ): Intent {
            // Produces the same intent the contract builds, so both launch paths pass
            // configuration identically.
            return ResultContract().createIntent(context = context, input = documentScannerConfiguration)
        }
    }
}
