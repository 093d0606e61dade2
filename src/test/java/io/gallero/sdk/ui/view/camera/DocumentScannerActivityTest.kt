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
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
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

    @Before
    @After
    fun resetSdkGraph() = GalleroSDK::class.java.getDeclaredField("sdkComponent").run { isAccessible = true; set(null, null) }

    /** Without the camera permission the camera stays closed and sends no frames. */
    private fun start(configuration: DocumentScannerConfiguration, camera: Boolean = false): DocumentScannerActivity {
        GalleroSDKInitializer().useCameraXRtuUi(false).initialize(app)
        if (camera) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(DocumentScannerActivity::class.java,
            DocumentScannerActivity.newIntent(app, configuration)).setup().get()
    }

    private fun idleUntil(condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            Thread.sleep(5)
        }
    }

    /** U3 as its caller starts it: configuration applied, the camera's frames meet the refused licence: 501. */
    @Test
    fun opensConfiguredAndAnswers501UnderTheRefusedLicence() {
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

        idleUntil { activity.isFinishing }
        assertEquals(501, shadowOf(activity).resultCode)
        assertTrue(DocumentScannerActivity.extractResult(501, null).isLicenseInvalid)
    }

    /** Behind the licence: a taken picture is stored as a page and comes back as RESULT_OK under "rtuResult"; cancel gives RESULT_CANCELED. */
    @Test
    fun takenPictureComesBackAsPageAndCancelCancels() {
        val activity = start(DocumentScannerConfiguration())
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        activity.cameraViewModel.pageSnapped(jpeg, CaptureInfo(90, true))
        idleUntil { activity.isFinishing }

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        val pages = DocumentScannerActivity.extractResult(shadow.resultCode, shadow.resultIntent).result!!
        assertEquals(PageImageSource.AUTOSNAPPING, pages.single().source)
        val stored = GalleroSDK(app).createPageFileStorage().getImage(pages.single().pageId, io.gallero.sdk.persistence.PageFileStorage.PageFileType.ORIGINAL)
        assertEquals(20 to 40, stored!!.width to stored.height)

        val other = start(DocumentScannerConfiguration())
        other.onBackPressed()
        idleUntil { other.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).resultCode)
    }
}
