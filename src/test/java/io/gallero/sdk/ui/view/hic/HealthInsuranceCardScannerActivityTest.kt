/*
 * Starts the health insurance card scanner from newIntent under Robolectric and checks what it
 * shows and what it hands back through extractResult. The first test sets the cancel title and
 * finder hint, lets the screen run with camera permission until it finishes with 501, and then
 * cancels a second screen. The second test feeds recognition results straight into the camera
 * view's handle method and idles the main looper so that posted work runs before each check.
 */
package io.gallero.sdk.ui.view.hic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import io.gallero.hicscanner.model.HealthInsuranceCardDetectionStatus
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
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

/** The health insurance card scanner as its caller starts it. */
@RunWith(RobolectricTestRunner::class)
class HealthInsuranceCardScannerActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // Runs before each test so that every activity finds an initialised SDK.
        GalleroSDKInitializer().useCameraXRtuUi(false).initialize(app)
    }

    private fun start(configuration: HealthInsuranceCardScannerConfiguration = HealthInsuranceCardScannerConfiguration()) =
        Robolectric.buildActivity(
            HealthInsuranceCardScannerActivity::class.java,
            HealthInsuranceCardScannerActivity.newIntent(app, configuration),
        ).setup().get()

    @Test
    fun appliesConfigurationAnswers501UnderRefusedLicenceAndCancels() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = start(HealthInsuranceCardScannerConfiguration().apply {
            setCancelButtonTitle("Back")
            setFinderTextHint("Card please")
        })
        assertEquals("Back", activity.findViewById<CancelView>(R.id.cancelView).text.toString())
        assertEquals("Card please", activity.findViewById<TextView>(R.id.finder_description).text.toString())
        // Makes up to 200 passes of 40 ms looper time plus a 5 ms real sleep and leaves as soon as
        // the screen finishes. The 501 check below fails if it never does.
        for (i in 0 until 200) {
            if (activity.isFinishing) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            Thread.sleep(5)
        }
        assertEquals(501, shadowOf(activity).resultCode)

        val cancelled = start()
        cancelled.findViewById<CancelView>(R.id.cancelView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        // A cancel code with no intent gives a result whose result field is null.
        assertTrue(HealthInsuranceCardScannerActivity.extractResult(Activity.RESULT_CANCELED, null).result == null)
    }

    @Test
    fun recognizedCardComesBackAsResult() {
        val activity = start()
        val view = activity.findViewById<HealthInsuranceCardCameraView>(R.id.hicCameraView)
        // A failed detection and an empty success both leave the screen open.
        view.handle(FrameHandlerResult.Success(HealthInsuranceCardRecognitionResult(HealthInsuranceCardDetectionStatus.FAILED_DETECTION)))
        view.handle(FrameHandlerResult.Success(null))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        // without a configured text, the status text comes from the theme
        assertEquals("Place the card in the frame", activity.findViewById<TextView>(R.id.finder_description).text.toString())

        // A SUCCESS status finishes the screen with an OK result carrying that status.
        view.handle(FrameHandlerResult.Success(HealthInsuranceCardRecognitionResult(HealthInsuranceCardDetectionStatus.SUCCESS)))
        shadowOf(Looper.getMainLooper()).idle()
        val result = HealthInsuranceCardScannerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertTrue(result.resultOk)
        assertEquals(HealthInsuranceCardDetectionStatus.SUCCESS, result.result!!.status)
    }
}
