/*
 * Robolectric tests for the check recognizer started through its ResultContract, with the SDK
 * initialized before each test. The first test grants the camera permission and expects the
 * licence refusal, then cancels a second screen. The other tests push recognition results into the
 * CheckCameraViewModel obtained through the activity's factory. The result intent carries only an
 * id, which the view model's resultRepository resolves back to the full recognition. By default
 * the screen also waits for a snapped picture before it finishes.
 */
package io.gallero.sdk.ui.view.check

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.check.R
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class CheckRecognizerActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        GalleroSDKInitializer().useCameraXRtuUi(false).initialize(app)
    }

    private fun launch(configuration: CheckRecognizerConfiguration): CheckRecognizerActivity =
        Robolectric.buildActivity(
            CheckRecognizerActivity::class.java,
            CheckRecognizerActivity.ResultContract().createIntent(app, configuration)
        ).setup().get()

    /**
     * Polls the main looper in 40 ms steps until the activity finishes, then asserts so that a
     * timeout fails the test.
     */
    private fun waitForFinish(activity: Activity) {
        for (i in 0 until 200) {
            if (activity.isFinishing) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            Thread.sleep(5)
        }
        assertTrue(activity.isFinishing)
    }

    /**
     * Reads the result code and intent from the shadow, which holds them once the activity has
     * finished.
     */
    private fun result(activity: Activity) =
        CheckRecognizerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)

    @Test
    fun cameraFramesUnderRefusedLicenseAnswer501AndCancelAnswersCanceled() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = launch(CheckRecognizerConfiguration().apply { setCancelButtonTitle("Stop") })
        // The title set through setCancelButtonTitle appears on the cancel button.
        assertEquals("Stop", activity.findViewById<TextView>(R.id.cancelBtn).text.toString())

        waitForFinish(activity)
        assertTrue(result(activity).isLicenseInvalid)

        val cancelled = launch(CheckRecognizerConfiguration())
        // Clicking the cancel button finishes the screen with RESULT_CANCELED.
        cancelled.findViewById<TextView>(R.id.cancelBtn).performClick()
        waitForFinish(cancelled)
        assertEquals(Activity.RESULT_CANCELED, result(cancelled).resultCode)
    }

    @Test
    fun recognizedCheckComesBackAsResultOk() {
        // With high-resolution capture turned off, a single recognition is enough to finish the
        // screen.
        val activity = launch(CheckRecognizerConfiguration().apply { setCaptureHighResolutionImage(false) })
        // The activity's factory yields the same view model the activity observes, so results
        // injected here reach the screen.
        val viewModel = ViewModelProvider(activity, activity.factory)[CheckCameraViewModel::class.java]
        val recognized = CheckRecognizerResult(CheckRecognizerStatus.SUCCESS, null)

        viewModel.onCheckRecognized(FrameHandlerResult.Success(recognized))
        waitForFinish(activity)

        val result = result(activity)
        assertTrue(result.resultOk)
        // The === check shows the repository hands back the very object that was recognized, found
        // through the id carried in the result.
        assertTrue(viewModel.resultRepository.getResult(result.result!!.resultId) === recognized)
    }

    @Test
    fun highResolutionModeReturnsTheSnappedPictureOfTheRecognizedCheck() {
        // Under the default configuration, a recognized check alone does not finish the screen, as
        // the isFinishing check below confirms.
        val activity = launch(CheckRecognizerConfiguration())
        val viewModel = ViewModelProvider(activity, activity.factory)[CheckCameraViewModel::class.java]
        viewModel.onCheckRecognized(FrameHandlerResult.Success(CheckRecognizerResult(CheckRecognizerStatus.SUCCESS, null)))
        // idle() runs the queued main-looper tasks without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        // The 80x40 snap, sent with CaptureInfo(90, true), is what finishes the screen.
        viewModel.onCheckSnapped(jpeg, CaptureInfo(90, true))
        waitForFinish(activity)

        val check = viewModel.resultRepository.getResult(result(activity).result!!.resultId)
        assertEquals(CheckRecognizerStatus.SUCCESS, check.status)
        // The stored check image is 40 wide, which is the 80x40 picture turned onto its side.
        assertEquals(40, check.image!!.width)
    }
}
