/*
 * Runs the text data scanner screen under Robolectric as a caller would. Each activity is built
 * from newIntent with one step, taken through setup, and its outcome is read through extractResult
 * from the shadow's result code and intent. Recognition results are pushed straight into the
 * camera view's handle method, and the paused main looper is idled so that posted work runs before
 * each check. The last test only parses a JSON configuration and a JSON step, and starts no
 * screen.
 */
package io.gallero.sdk.ui.view.generictext

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult
import io.gallero.sdk.ui.view.widget.CancelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The text data scanner as its caller starts it. */
@RunWith(RobolectricTestRunner::class)
class TextDataScannerActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        GalleroSDKInitializer().useCameraXRtuUi(false).initialize(app)
    }

    /**
     * Every screen started here has one step whose first value, "plate", reappears in the step
     * result.
     */
    private fun start(configuration: TextDataScannerConfiguration = TextDataScannerConfiguration()) =
        Robolectric.buildActivity(
            TextDataScannerActivity::class.java,
            TextDataScannerActivity.newIntent(app, configuration, TextDataScannerStep("plate", "Plate", "Scan the plate")),
        ).setup().get()

    /**
     * Makes at most 200 passes, each moving the main looper 40 ms forward and sleeping 5 ms of
     * real time, so up to 8 s of looper time can pass. It returns without failing and leaves that
     * to the caller's next assertion.
     */
    private fun waitUntilFinished(activity: Activity) {
        for (i in 0 until 200) {
            if (activity.isFinishing) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            Thread.sleep(5)
        }
    }

    @Test
    fun appliesConfigurationAnswers501UnderRefusedLicenceAndCancels() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = start(TextDataScannerConfiguration().apply { setCancelButtonTitle("Back") })
        assertEquals("Back", activity.findViewById<CancelView>(R.id.cancelView).text.toString())
        waitUntilFinished(activity)
        // The screen finishes by itself with 501, and extractResult reads that code as an invalid
        // licence even with no intent.
        assertEquals(501, shadowOf(activity).resultCode)
        assertTrue(TextDataScannerActivity.extractResult(501, null).isLicenseInvalid)

        val cancelled = start()
        // This is a fresh screen with the default configuration, and one click and one idle finish
        // it with RESULT_CANCELED.
        cancelled.findViewById<CancelView>(R.id.cancelView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        assertTrue(cancelled.isFinishing)
    }

    @Test
    fun validatedTextComesBackAsStepResult() {
        val activity = start()
        val view = activity.findViewById<TextDataCameraView>(R.id.genericTextCameraView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        // not validated, then blank: scanning goes on
        view.handle(FrameHandlerResult.Success(GenericTextRecognitionResult("AB 12", 0.5, emptyList(), false)))
        view.handle(FrameHandlerResult.Success(GenericTextRecognitionResult(" ", 0.5, emptyList(), true)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!activity.isFinishing)

        // A validated, non-blank text ends the scan with one entry holding the step's "plate", the
        // text and the frame's confidence, 0.9 here.
        view.handle(FrameHandlerResult.Success(GenericTextRecognitionResult("AB 123", 0.9, emptyList(), true)))
        shadowOf(Looper.getMainLooper()).idle()
        val result = TextDataScannerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(listOf(TextDataScannerStepResult("plate", "AB 123", 0.9)), result.result)
        assertTrue(result.resultOk)
    }

    @Test
    fun withoutStepsTheScreenCloses() {
        // With no intent there is neither a configuration nor a step, and setup alone finishes the
        // screen with RESULT_CANCELED.
        val activity = Robolectric.buildActivity(TextDataScannerActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun jsonConfigurationAndStep() {
        val configuration = TextDataScannerConfiguration.fromJson(
            """{"flashEnabled":true,"finderLineWidth":2.7,"finderLineColor":"#FF0000","replaceCancelButtonWithIcon":false}"""
        ).dataScannerConfiguration
        // Worked mapping: true stays a boolean, 2.7 becomes the integer 2 with the fraction
        // dropped, "#FF0000" becomes the opaque ARGB int 0xFFFF0000, and
        // replaceCancelButtonWithIcon does not appear in the map.
        assertEquals(mapOf("flashEnabled" to true, "finderLineWidth" to 2, "finderLineColor" to 0xFFFF0000.toInt()), configuration)
        val step = TextDataScannerStep.fromJson(
            """{"guidanceText":"Scan","pattern":"[A-Z]+","shouldMatchSubstring":true,"preferredZoom":2.0,
              "aspectRatio":{"width":3.0,"height":1.0},"unzoomedFinderHeight":50.0,"allowedSymbols":"AAB",
              "textFilterStrategy":"LcdDotMatrixDisplay","significantShakeDelay":300}"""
        )
        // "AAB" becomes a set, so the repeated A counts once.
        assertEquals(setOf('A', 'B'), step.allowedSymbols)
        assertEquals(io.gallero.sdk.generictext.TextFilterStrategy.LcdDotMatrixDisplay, step.textFilterStrategy)
    }
}
