/*
 * Starts a detector screen configured by a map of serializable values and hands back the captured
 * pages as a typed result. Callers build a MultipleObjectsDetectorConfiguration, and newIntent
 * copies its map into a Bundle stored as the CUSTOM_CONFIGURATION extra. ResultContract pairs that
 * intent with parseResult. The companion's extractResult and parseActivityResult both go through
 * the same parseResult, so every caller decodes results the same way. The activity itself supplies
 * the DI component, the terminate condition and the fragment built from a configuration map.
 */
package io.gallero.sdk.ui.view.multiple_objects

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
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfiguration
import java.io.Serializable

/**
 * Activity for the RTU UI of the multiple objects detector.
 */
class MultipleObjectsDetectorActivity : BaseMultipleObjectsDetectorActivity(), HasComponent<SDKUIComponent> {

    /**
     * Holds pages only on success; each flag is true only for one exact result code and false
     * otherwise.
     */
    data class Result(
        override val resultCode: Int,
        override val result: List<Page>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<List<Page>>

    class ResultContract : ActivityResultContract<MultipleObjectsDetectorConfiguration, Result>() {
        override fun createIntent(context: Context, input: MultipleObjectsDetectorConfiguration): Intent =
            newIntent(context, input)

        /**
         * Pages are read only for RESULT_OK with a non-null intent; in that case a missing
         * rtuResult extra throws a NullPointerException and a non-Page element throws a
         * ClassCastException. For example, code 501 gives result null, isLicenseInvalid true and
         * sdkIsNotInitialized false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result = Result(
            resultCode = resultCode,
            result = if (resultCode == Activity.RESULT_OK && intent != null)
                intent.getParcelableArrayExtra("rtuResult")!!.map { it as Page }.toList()
            else null,
            isLicenseInvalid = resultCode == 501,
            sdkIsNotInitialized = resultCode == 502
        )
    }

    /**
     * API for using the Multiple Objects Detector.
     */
    companion object : BaseActivity.RtuCompanion<Result> {

        /**
         * Builds a fresh contract on each call; the contract holds no state, so results match
         * those from the launcher path.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)

        /**
         * Force close multiple objects detection UI.
         *
         * @param context context
         */
        @JvmStatic
        fun forceClose(context: Context) {
            BaseActivity.forceCloseInternal(context, MultipleObjectsDetectorActivity::class.java)
        }

        /**
         * Creates a reusable configured intent to start a configured MultipleObjectsDetectorActivity.
         *
         * @param multipleObjectsDetectorConfiguration The configuration for the MultipleObjectsDetectorActivity.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            multipleObjectsDetectorConfiguration: MultipleObjectsDetectorConfiguration
        ): Intent {
            val intent = Intent(context, MultipleObjectsDetectorActivity::class.java)
            val bundle = Bundle()
            // Each entry becomes a bundle value under its own key; an empty configuration still
            // attaches an empty bundle.
            for ((key, value) in multipleObjectsDetectorConfiguration.cameraConfiguration) {
                bundle.putSerializable(key, value)
            }
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        /**
         * Parses the result intent after having invoked a MultipleObjectsDetectorActivity previously.
         *
         * @param data The result intent from an activity result callback.
         */
        @JvmStatic
        fun parseActivityResult(data: Intent?): List<Page> = extractResult(Activity.RESULT_OK, data).result ?: listOf()
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Lazy so that application is read on first access rather than at construction, before the
     * activity is attached; later accesses reuse the same component.
     */
    override val component: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent).build()
    }

    override fun createFragment(scannerConfiguration: Map<String, Serializable>): BaseMultipleObjectsDetectorFragment =
        MultipleObjectsDetectorFragment.newInstance(scannerConfiguration)

    /**
     * Runs performOnCreate instead of the superclass onCreate.
     * */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }
}
