/*
 * Robolectric tests for the generic document recognizer started through its ResultContract, with
 * the SDK initialized before each test. The first test grants the camera permission and expects
 * the licence refusal, then cancels a second screen. The second test injects the front and back of
 * an ID card into GenericDocumentCameraViewModel. It follows the scanning step, checks the average
 * confidence in the field list view model, which comes from the same provider, and submits. The
 * last test parses JSON into the configuration's parameter map without starting any activity.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult.RecognitionStatus
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfigurationParams
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GenericDocumentRecognizerActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        GalleroSDKInitializer().useCameraXRtuUi(false).initialize(app)
    }

    private fun launch(configuration: GenericDocumentRecognizerConfiguration): GenericDocumentRecognizerActivity =
        Robolectric.buildActivity(
            GenericDocumentRecognizerActivity::class.java,
            GenericDocumentRecognizerActivity.ResultContract().createIntent(app, configuration)
        ).setup().get()

    /**
     * Polls the main looper in 40 ms steps up to 200 times, then asserts the condition so a
     * timeout fails the test.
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
        GenericDocumentRecognizerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)

    /**
     * Builds a successful recognition of the given root type. The type name fills both Type
     * arguments, and the result has a single "Name" field whose value is "ERIKA" at the given
     * confidence.
     */
    private fun scanned(type: RootDocumentType, confidence: Float) = FrameHandlerResult.Success(
        GenericDocumentRecognitionResult(
            RecognitionStatus.Success, null,
            GenericDocument(GenericDocument.Type(type.name, type.name),
                listOf(Field(Field.Type("Name", "Name", null), Field.Value("ERIKA", confidence))))
        )
    )

    @Test
    fun cameraFramesUnderRefusedLicenseAnswer501AndCancelAnswersCanceled() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Even with accepted types narrowed to DePassport, camera frames still meet the refused
        // licence and the screen finishes.
        val activity = launch(GenericDocumentRecognizerConfiguration().apply {
            setCancelButtonTitle("Stop")
            setAcceptedDocumentTypes(arrayListOf(RootDocumentType.DePassport))
        })
        assertEquals("Stop", activity.findViewById<TextView>(R.id.cancelBtn).text.toString())

        waitFor { activity.isFinishing }
        assertTrue(result(activity).isLicenseInvalid)

        val cancelled = launch(GenericDocumentRecognizerConfiguration())
        // The click goes to cancelView, not to the cancelBtn view that shows the title.
        cancelled.findViewById<View>(R.id.cancelView).performClick()
        waitFor { cancelled.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, result(cancelled).resultCode)
    }

    @Test
    fun bothSidesOfAnIdCardComeBackAsResultOkOnSubmit() {
        val activity = launch(GenericDocumentRecognizerConfiguration())
        val provider = ViewModelProvider(activity, activity.factory)
        val camera = provider[GenericDocumentCameraViewModel::class.java]
        val list = provider[GenericDocumentFieldListViewModel::class.java]

        camera.documentScanned(scanned(RootDocumentType.DeIdCardFront, 0.8f))
        // The front side moves the step to FRONT_DONE, and the back side then moves it to
        // ALL_DONE.
        waitFor { camera.scanningStep.value == DocumentRecognitionStep.FRONT_DONE }
        camera.documentScanned(scanned(RootDocumentType.DeIdCardBack, 0.6f))
        waitFor { camera.scanningStep.value == DocumentRecognitionStep.ALL_DONE }
        // The confidences 0.8 and 0.6 average to 0.7 in the list view model.
        assertEquals(0.7, list.averageConfidence.value, 1e-6)

        activity.findViewById<TextView>(R.id.generic_document_submit_button).performClick()
        waitFor { activity.isFinishing }
        // The result holds one document for each scanned side.
        assertEquals(2, result(activity).result!!.size)
    }

    @Test
    fun jsonConfigurationFillsTheScreenConfiguration() {
        // fromJson fills genericDocumentConfiguration, a map keyed by the parameter keys that
        // GenericDocumentRecognizerConfigurationParams defines.
        val map = GenericDocumentRecognizerConfiguration.fromJson(
            """{"cancelButtonTitle":"Back","topBarBackgroundColor":"#FF0000","finderLineWidth":3.7,"acceptedDocumentTypes":["DePassport"]}"""
        ).genericDocumentConfiguration

        assertEquals("Back", map[GenericDocumentRecognizerConfigurationParams.CANCEL_BUTTON_TITLE.key])
        // The hex string "#FF0000" is stored as the colour int Color.RED.
        assertEquals(Color.RED, map[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key])
        // The fractional width 3.7 is stored as the whole number 3.
        assertEquals(3, map[GenericDocumentRecognizerConfigurationParams.FINDER_LINE_WIDTH.key])
        // The type names in the JSON array become RootDocumentType values inside an ArrayList.
        assertEquals(arrayListOf(RootDocumentType.DePassport), map[GenericDocumentRecognizerConfigurationParams.ACCEPTED_DOCUMENT_TYPES.key])
    }
}
