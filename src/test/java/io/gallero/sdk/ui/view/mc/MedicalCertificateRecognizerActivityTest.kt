/*
 * Starts the medical certificate recognizer through its ResultContract intent under Robolectric
 * and reads the outcome with extractResult. One test lets a screen run with camera permission
 * until it finishes as an invalid licence, then cancels a second screen. The other test feeds
 * JPEGs straight into the screen's view model after swapping its scanner for a
 * DefaultMedicalCertificateRecognizer. A dark picture leads to the error dialog and a retry, and a
 * picture with a light rectangle leads to an OK result.
 */
package io.gallero.sdk.ui.view.mc

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.mcrecognizer.DefaultMedicalCertificateRecognizer
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration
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
class MedicalCertificateRecognizerActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        GalleroSDKInitializer().useCameraXRtuUi(false).initialize(app)
    }

    private fun launch(configuration: MedicalCertificateRecognizerConfiguration): MedicalCertificateRecognizerActivity =
        Robolectric.buildActivity(
            MedicalCertificateRecognizerActivity::class.java,
            MedicalCertificateRecognizerActivity.ResultContract().createIntent(app, configuration)
        ).setup().get()

    /**
     * Polls up to 200 times, moving the main looper 40 ms forward and sleeping 5 ms on each pass.
     * It then asserts the condition once more, so the test fails when the condition never holds.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            Thread.sleep(5)
        }
        assertTrue(condition())
    }

    private fun result(activity: Activity) =
        MedicalCertificateRecognizerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)

    /** A dark 200x100 picture, with a light certificate-shaped area when [light] is true. */
    private fun jpeg(light: Boolean) = ByteArrayOutputStream().also {
        // The picture is 200 by 100 pixels, all black. When light is true, a white rectangle from
        // (30,10) to (150,90) covers 120 by 80 of those pixels.
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        if (light) Canvas(bitmap).drawRect(30f, 10f, 150f, 90f, Paint().apply { color = Color.WHITE })
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it)
    }.toByteArray()

    @Test
    fun cameraFramesUnderRefusedLicenseAnswer501AndCancelAnswersCanceled() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = launch(MedicalCertificateRecognizerConfiguration().apply { setCancelButtonTitle("Stop") })
        assertEquals("Stop", activity.findViewById<TextView>(R.id.cancelBtn).text.toString())

        waitFor { activity.isFinishing }
        assertTrue(result(activity).isLicenseInvalid)

        val cancelled = launch(MedicalCertificateRecognizerConfiguration())
        cancelled.findViewById<TextView>(R.id.cancelBtn).performClick()
        waitFor { cancelled.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, result(cancelled).resultCode)
    }

    @Test
    fun unrecognizedSnapShowsTheErrorDialogAndARecognizedOneComesBackAsResultOk() {
        val activity = launch(MedicalCertificateRecognizerConfiguration())
        // ViewModelProvider on the activity returns the instance that the activity's store already
        // holds for this class under the default key, rather than a new one.
        val viewModel = ViewModelProvider(activity, activity.factory)[MedicalCertificateCameraViewModel::class.java]
        viewModel.scanner = DefaultMedicalCertificateRecognizer(GalleroSDK(app).sdkComponent!!.blobManger())

        viewModel.medicalCertificateSnapped(jpeg(false), CaptureInfo(0, true))
        // The all-dark picture is not recognized, so the error dialog fragment appears, and
        // onRetry then clears showErrorDialog.
        waitFor { activity.supportFragmentManager.findFragmentByTag("ErrorDialog") != null }
        activity.onRetry()
        waitFor { !viewModel.showErrorDialog.value }

        // The picture with the light area finishes the screen with an OK result, not an invalid
        // licence.
        viewModel.medicalCertificateSnapped(jpeg(true), CaptureInfo(0, true))
        waitFor { activity.isFinishing }
        assertTrue(result(activity).resultOk)
        assertFalse(result(activity).isLicenseInvalid)
    }
}
