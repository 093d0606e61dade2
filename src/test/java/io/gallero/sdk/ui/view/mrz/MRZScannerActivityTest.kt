/*
 * Starts the MRZ scanner from newIntent under Robolectric. It checks the configured cancel title
 * and finder hint, the 501 finish with camera permission, cancelling, and the frames needed for a
 * result. start returns the activity controller rather than the activity, so a test can drive
 * lifecycle steps before reading it. Frames are pushed straight into the camera view's handle
 * method, and the main looper is idled before each check.
 */
package io.gallero.sdk.ui.view.mrz

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.mrzscanner.model.MRZRecognitionResult.CheckDigit
import io.gallero.mrzscanner.model.MRZRecognitionResult.Field
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk.ui.view.widget.CancelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The MRZ scanner as its caller starts it. */
@RunWith(RobolectricTestRunner::class)
class MRZScannerActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        GalleroSDKInitializer().useCameraXRtuUi(false).initialize(app)
    }

    private fun start(configuration: MRZScannerConfiguration = MRZScannerConfiguration()) =
        Robolectric.buildActivity(MRZScannerActivity::class.java, MRZScannerActivity.newIntent(app, configuration)).setup()

    @Test
    fun appliesConfigurationAnswers501UnderRefusedLicenceAndCancels() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = start(MRZScannerConfiguration().apply {
            setCancelButtonTitle("Back")
            setFinderTextHint("Passport")
        }).get()
        assertEquals("Back", activity.findViewById<CancelView>(R.id.cancelView).text.toString())
        assertEquals("Passport", activity.findViewById<TextView>(R.id.finder_description).text.toString())
        // Makes up to 200 passes of 40 ms looper time and a 5 ms real sleep, and stops once the
        // screen finishes.
        for (i in 0 until 200) {
            if (activity.isFinishing) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            Thread.sleep(5)
        }
        assertEquals(501, shadowOf(activity).resultCode)
        // extractResult alone, with no intent, already reads 501 as an invalid licence.
        assertTrue(MRZScannerActivity.extractResult(501, null).isLicenseInvalid)

        val cancelled = start().get()
        cancelled.findViewById<CancelView>(R.id.cancelView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        assertTrue(cancelled.isFinishing)
    }

    @Test
    fun twoAgreeingValidatedFramesComeBackAsResult() {
        // back from the background first: the beep and the result still follow
        val activity = start().pause().stop().restart().start().resume().get()
        val view = activity.findViewById<MRZCameraView>(R.id.mrzCameraView)
        // Each frame holds one DocumentNumber field with the same value and one check digit for
        // it, valid or not as given.
        fun frame(validated: Boolean) = FrameHandlerResult.Success(MRZRecognitionResult(true,
            listOf(Field("DocumentNumber", "L898902C3")), listOf(CheckDigit("DocumentNumber", validated))))
        // Two invalid frames followed by one valid frame leave the screen open.
        view.handle(frame(false))
        view.handle(frame(false))
        view.handle(frame(true))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        // A second valid frame in a row with the same field finishes the screen, and the result
        // carries that single field's value.
        view.handle(frame(true))
        shadowOf(Looper.getMainLooper()).idle()
        val result = MRZScannerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertTrue(result.resultOk)
        assertEquals("L898902C3", result.result!!.fields.single().value)
    }
}
