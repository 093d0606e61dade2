/*
 * Runs the cropping screen. It reads the caller's configuration from the intent, applies it to the
 * layout, binds the polygon editor to EditPolygonViewModel, and turns the view model's navigation
 * events into a cancel, an invalid-license exit or a saved page. A subclass must set factory and
 * sapManager before create runs, and it decides how a saved page is returned through
 * closeWithPage.
 */
package io.gallero.sdk.ui.view.edit

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sap.SapManager
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCroppingBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationHelper
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import license.SdkFeature

/**
 * The cropping screen: the page's polygon is edited and rotated in the edit polygon view, and the
 * page processed with them is the result. Edge detection must be licensed.
 */
abstract class BaseCroppingActivity : NFBaseActivity() {

    /**
     * Used lazily by the viewModels delegate below, so it must be set before viewModel is first
     * read in create.
     */
    lateinit var factory: ViewModelProvider.Factory
    lateinit var sapManager: SapManager

    private val viewModel: EditPolygonViewModel by viewModels { factory }
    private lateinit var binding: GalleroSdkActivityCroppingBinding
    private val configurationHelper = CroppingConfigurationHelper()

    /** The configuration the caller sent, the page under PAGE, the rest as set. */
    protected val configuration: Map<String, Any> by lazy {
        // If the bundle is missing, every lookup yields null and mapNotNull drops it, so the map
        // comes out empty.
        val bundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        // Only keys listed in CroppingConfigurationParams are picked up; any other bundle entries
        // are ignored.
        CroppingConfigurationParams.values().mapNotNull { param ->
            @Suppress("DEPRECATION")
            bundle?.get(param.key)?.let { param.key to it }
        }.toMap()
    }

    /**
     * Throws if the caller never called setPage, because the missing value is null and the cast to
     * the non-null Page fails.
     */
    protected val page: Page
        get() = configuration[CroppingConfigurationParams.PAGE.key] as Page

    abstract fun closeWithPage(page: Page)

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper receives the configuration first, and applyConfiguration runs only after the
        // binding has been inflated.
        configurationHelper.setConfiguration(configuration)
        binding = GalleroSdkActivityCroppingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Each navigation event is handled for as long as the activity's lifecycleScope is alive.
        viewModel.navEvents.onEach { proceedNavigationEvent(it) }.launchIn(lifecycleScope)
        configurationHelper.applyConfiguration(binding, this)
        binding.polygonView.attachViewModel(viewModel)
        // Without the EdgeDetection feature the view model is told immediately, after the editor
        // has already been built and bound.
        if (!sapManager.checkFeature(SdkFeature.EdgeDetection)) {
            viewModel.onLicenseInvalid()
        }
    }

    /**
     * Cancel and InvalidLicense end the screen through the base class, while Save hands the edited
     * page to the subclass; any other event type has no effect.
     */
    private fun proceedNavigationEvent(event: Event) {
        when (event) {
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is EditPolygonNavigationEvent.Save -> closeWithPage(event.page)
        }
    }

    /**
     * Back does not finish the activity directly; it goes through the same view model call as the
     * cancel button in EditPolygonView.
     */
    override fun onBackPressed() {
        viewModel.onCancelClick()
    }
}
