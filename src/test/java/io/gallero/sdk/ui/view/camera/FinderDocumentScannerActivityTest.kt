/*
 * Robolectric tests for the finder document scanner, built the same way as the document scanner
 * tests. The SDK component is reset around each test, the SDK is initialized in start, and the
 * camera permission is granted only for the licence test. Configuration comes from JSON plus
 * setters and is checked on the camera view and its bindings. A JPEG injected into the camera view
 * model comes back as a single page.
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
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class FinderDocumentScannerActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Clears the static sdkComponent field by reflection before and after each test, so start
     * always initializes a fresh SDK.
     */
    @Before
    @After
    fun resetSdkGraph() = GalleroSDK::class.java.getDeclaredField("sdkComponent").run { isAccessible = true; set(null, null) }

    /** Without the camera permission the camera stays closed and sends no frames. */
    private fun start(configuration: FinderDocumentScannerConfiguration, camera: Boolean = false): FinderDocumentScannerActivity {
        GalleroSDKInitializer().useCameraXRtuUi(false).initialize(app)
        if (camera) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(FinderDocumentScannerActivity::class.java,
            FinderDocumentScannerActivity.newIntent(app, configuration)).setup().get()
    }

    /**
     * Polls up to 200 times, advancing 40 ms each pass, and does not assert at the end.
     */
    private fun idleUntil(condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            Thread.sleep(5)
        }
    }

    /** The finder document scanner as its caller starts it: JSON and setter configuration applied (off-centre hint under its own key, top-bar colour under the finder's key), 501 under the refused licence. */
    @Test
    fun opensConfiguredAndAnswers501UnderTheRefusedLicence() {
        // The JSON sets the off-centre hint and the cancel title. The colour is added by a setter
        // after parsing, and all three reach the view.
        val configuration = FinderDocumentScannerConfiguration.fromJson("""{"textHintOffCenter": "Centre it", "cancelButtonTitle": "Back"}""")
        configuration.setTopBarButtonsActiveColor(Color.RED)
        val activity = start(configuration, camera = true)
        val view = activity.findViewById<FinderDocumentCameraView>(io.gallero.sdk.ui.docdetector.R.id.cameraView)
        assertEquals("Centre it", view.hintOffCenter)
        // A hint the JSON leaves out stays null on the view.
        assertNull(view.hintTooNoisy)
        assertEquals("Back", view.binding.cancel.text)
        // The top-bar button colour is the text colour of the camera permission description.
        assertEquals(Color.RED, view.permissionBinding.cameraPermissionDescription.currentTextColor)

        idleUntil { activity.isFinishing }
        assertEquals(501, shadowOf(activity).resultCode)
        assertTrue(FinderDocumentScannerActivity.extractResult(501, null).isLicenseInvalid)
    }

    /** Behind the licence: the page taken comes back as RESULT_OK under "rtuResult"; cancel gives RESULT_CANCELED. */
    @Test
    fun takenPictureComesBackAsPageAndCancelCancels() {
        // No camera permission is granted, so the injected picture alone drives the screen to
        // finish.
        val activity = start(FinderDocumentScannerConfiguration())
        val jpeg = ByteArrayOutputStream().also {
            // The picture is a blank 40x20 bitmap compressed to JPEG at quality 90.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        activity.cameraViewModel.pageSnapped(jpeg, CaptureInfo(0, false))
        idleUntil { activity.isFinishing }

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        // Unlike the document scanner, this result is a single page, not a list.
        val page = FinderDocumentScannerActivity.extractResult(shadow.resultCode, shadow.resultIntent).result!!
        // With CaptureInfo(0, false), the page is tagged MANUAL_SNAP.
        assertEquals(PageImageSource.MANUAL_SNAP, page.source)

        val other = start(FinderDocumentScannerConfiguration())
        other.onBackPressed()
        idleUntil { other.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).resultCode)
    }
}
