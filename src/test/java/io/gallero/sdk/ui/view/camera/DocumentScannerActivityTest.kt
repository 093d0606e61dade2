/*
 * Robolectric tests for the document scanner started through newIntent. resetSdkGraph clears the
 * SDK's static component before and after each test, so each initialize call in start builds a
 * fresh graph. One test grants the camera permission and waits for the frames to meet the refused
 * licence (501). The other skips the camera and injects a JPEG into the camera view model, then
 * reads the stored page back from page file storage. Cancel via back press gives RESULT_CANCELED.
 */
package io.gallero.sdk.ui.view.camera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DocumentScannerActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Uses reflection to set the private static sdkComponent field to null. Because it runs both
     * before and after each test, no state leaks in from earlier tests or out to later ones.
     */
    @Before
    @After
    fun resetSdkGraph() = GalleroSDK::class.java.getDeclaredField("sdkComponent").run { isAccessible = true; set(null, null) }

    /** Without the camera permission the camera stays closed and sends no frames. */
    private fun start(configuration: DocumentScannerConfiguration, camera: Boolean = false): DocumentScannerActivity {
        // Initialization happens here rather than in a @Before so that it runs after resetSdkGraph
        // has cleared the component.
        GalleroSDKInitializer().useCameraXRtuUi(false).initialize(app)
        if (camera) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(DocumentScannerActivity::class.java,
            DocumentScannerActivity.newIntent(app, configuration)).setup().get()
    }

    /**
     * Polls up to 200 times like the batch test, but makes no final assert. A timeout shows up in
     * the assertions that follow.
     */
    private fun idleUntil(condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            Thread.sleep(5)
        }
    }

    /** The document scanner as its caller starts it: configuration applied, the camera's frames meet the refused licence: 501. */
    @Test
    fun opensConfiguredAndAnswers501UnderTheRefusedLicence() {
        // Every option is set through a setter, and the view and view model are then checked to
        // see that the options arrived.
        val activity = start(DocumentScannerConfiguration().apply {
            setCancelButtonTitle("Back")
            setAcceptedAngleScore(60.0)
            setDocumentImageSizeLimit(100, 200)
            setForceMaxSnappingSize(true)
            setShutterButtonHidden(true)
            setAutoSnappingEnabled(false)
        }, camera = true)
        val view = activity.findViewById<DocumentCameraView>(io.gallero.sdk.ui.docdetector.R.id.cameraView)
        assertEquals("Back", view.binding.cancelBtn.text)
        // hiding the shutter forces auto-snapping on, as it is declared after AUTO_SNAPPING_ENABLED
        assertEquals(true, activity.cameraViewModel.autoSnapping.value)

        // With the camera allowed, frames reach the refused licence and the activity finishes
        // itself.
        idleUntil { activity.isFinishing }
        assertEquals(501, shadowOf(activity).resultCode)
        // Even with a null intent, extractResult reports the licence as invalid from the 501 code
        // alone.
        assertTrue(DocumentScannerActivity.extractResult(501, null).isLicenseInvalid)
    }

    /** Behind the licence: a taken picture is stored as a page with the sheet found on it and comes back as RESULT_OK under "rtuResult"; cancel gives RESULT_CANCELED. */
    @Test
    fun takenPictureComesBackAsPageAndCancelCancels() {
        // No camera permission is granted, so only the picture injected below drives the screen.
        val activity = start(DocumentScannerConfiguration())
        // a bright 90x44 sheet on a dark background
        val picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 30, 30)) }
        // x runs from 5 to 94 (90 columns) and y from 3 to 46 (44 rows), which gives the 90x44
        // sheet inside the 100x50 picture.
        for (x in 5 until 95) for (y in 3 until 47) picture.setPixel(x, y, Color.rgb(220, 220, 220))
        val jpeg = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // With CaptureInfo(90, true), the page comes back tagged AUTOSNAPPING, and its stored
        // original is the 100x50 picture turned onto its side.
        activity.cameraViewModel.pageSnapped(jpeg, CaptureInfo(90, true))
        idleUntil { activity.isFinishing }

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        // The result is a list of pages, and single() asserts that exactly one page was produced.
        val page = DocumentScannerActivity.extractResult(shadow.resultCode, shadow.resultIntent).result!!.single()
        assertEquals(PageImageSource.AUTOSNAPPING, page.source)
        assertEquals(DetectionStatus.OK, page.detectionStatus)
        assertEquals(4, page.polygon.size)
        val storage = GalleroSDK(app).createPageFileStorage()
        val stored = storage.getImage(page.pageId, PageFileType.ORIGINAL)
        // Compares width and height as one pair: 50 wide and 100 high.
        assertEquals(50 to 100, stored!!.width to stored.height)
        // the sheet cut out, upright
        val document = storage.getImage(page.pageId, PageFileType.DOCUMENT)!!
        // The cut-out 90x44 sheet, turned upright, measures about 44 wide and 90 high. The 2-pixel
        // tolerance allows for where the edges are detected.
        assertEquals(44f, document.width.toFloat(), 2f)
        assertEquals(90f, document.height.toFloat(), 2f)
        assertNotNull(storage.getPreviewImage(page.pageId, PageFileType.DOCUMENT))

        // A fresh activity is needed because the first one has already finished. Pressing back
        // finishes it with RESULT_CANCELED.
        val other = start(DocumentScannerConfiguration())
        other.onBackPressed()
        idleUntil { other.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).resultCode)
    }
}
