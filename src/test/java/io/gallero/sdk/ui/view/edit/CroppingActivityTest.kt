/*
 * Robolectric tests for the cropping screen and its EditPolygonViewModel. The SDK component is
 * reset by reflection around each test, and pages are created in page file storage from a
 * synthetic light-on-dark image. The first test starts the activity with a page and reads the 501
 * it finishes with under the refused licence. The second test builds the view model by hand,
 * bypassing the activity and the licence. It waits for the polygon to be detected, rotates once,
 * saves, and checks the cropped document image. It then hands the saved page to closeWithPage to
 * check the result extras.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.ui.coroutines.DispatchersProvider
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui.utils.Event
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CroppingActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Clears the static sdkComponent before and after each test, so each sdk() call starts from a
     * fresh graph.
     */
    @Before
    @After
    fun resetSdkGraph() = GalleroSDK::class.java.getDeclaredField("sdkComponent").run { isAccessible = true; set(null, null) }

    /** A 200x100 page: a light document from (20, 10) to (180, 90) on a dark background. */
    private fun page(sdk: GalleroSDK): Page {
        // The light area spans x 20 to 179 and y 10 to 89, a 160x80 block inside the 200x100 dark
        // image.
        val image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 30, 30)) }
        for (x in 20 until 180) for (y in 10 until 90) image.setPixel(x, y, Color.rgb(220, 220, 220))
        // The image is stored under a default PageStorageProcessor configuration, and the Page
        // returned refers to it.
        return sdk.createPageFileStorage().add(image, PageStorageProcessor.Configuration())
    }

    /**
     * Runs the queued main-looper tasks without advancing time, sleeping 10 ms between passes to
     * let background work finish. It does not assert at the end.
     */
    private fun idleUntil(condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Initializes the SDK with the default initializer flags before wrapping the application.
     */
    private fun sdk() = GalleroSDK(app.also { GalleroSDKInitializer().initialize(it) })

    /** The cropping screen as its caller starts it: configuration applied (titles, swapped bars), 501 under the refused licence. */
    @Test
    fun opensConfiguredAndAnswers501UnderTheRefusedLicence() {
        val configuration = CroppingConfiguration().apply {
            setPage(page(sdk()))
            setDoneButtonTitle("Crop")
            setSwapTopBottomButtons(true)
        }
        // The activity is set up with no camera. After one idle pass it has already finished with
        // 501, so here the refusal does not depend on frames.
        val activity = Robolectric.buildActivity(CroppingActivity::class.java, CroppingActivity.newIntent(app, configuration)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val editor = activity.findViewById<EditPolygonView>(io.gallero.sdk.ui.docdetector.R.id.polygonView).binding
        assertEquals("Crop", editor.done.text)
        // swapTopBottomButtons moves the done button into the bottom bar.
        assertEquals(editor.bottomBar, editor.done.parent)
        assertEquals(501, shadowOf(activity).resultCode)
        assertTrue(CroppingActivity.extractResult(501, null).isLicenseInvalid)
    }

    /** Behind the licence: the detected polygon, turned once, is saved through the page processor and comes back as RESULT_OK. */
    @Test
    fun savedPageIsCroppedToThePolygonAndRotated() {
        val sdk = sdk()
        val storage = sdk.createPageFileStorage()
        // The edge-based detector, with an accepted size score of 50, finds the polygon of the
        // light block.
        val detector = ContourDetector(ContourDetector.Type.EDGE_BASED).apply { setAcceptedSizeScore(50.0) }
        val viewModel = EditPolygonViewModel(page(sdk), CropAndRotateUseCase(sdk.createPageProcessor()),
            DetectPolygonOnPageUseCase(detector, storage), DispatchersProvider())
        val events = mutableListOf<Event>()
        // Collects navigation events into a list within the view model's own scope, so collection
        // ends when the view model is cleared.
        viewModel.navEvents.onEach { events += it }.launchIn(viewModel.viewModelScope)
        // Rotate and save only make sense once detection has filled in the polygon.
        idleUntil { viewModel.polygon.value.isNotEmpty() }
        viewModel.onRotateClick()
        viewModel.onSaveClick()
        idleUntil { events.isNotEmpty() }
        // Exactly one event is expected, a Save carrying the page that was processed.
        val saved = (events.single() as EditPolygonNavigationEvent.Save).page

        val document = storage.getImage(saved.pageId, PageFileType.DOCUMENT)!!
        // the 160x80 document, turned upright
        assertEquals(80f, document.width.toFloat(), 2f)
        assertEquals(160f, document.height.toFloat(), 2f)

        // The activity is built but not set up, so this checks closeWithPage on its own, without
        // the licence check. The shadow still records the result it sets.
        val activity = Robolectric.buildActivity(CroppingActivity::class.java).get()
        activity.closeWithPage(saved)
        val shadow = shadowOf(activity)
        assertEquals(saved, CroppingActivity.extractResult(shadow.resultCode, shadow.resultIntent).result)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
    }
}
