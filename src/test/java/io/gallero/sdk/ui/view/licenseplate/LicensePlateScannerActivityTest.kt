/*
 * Starts the license plate scanner from newIntent under Robolectric and checks the configured
 * texts, the 501 finish with camera permission, cancelling and the confirmation flow. Plate
 * results are pushed into the camera view's handle method. A validated plate opens a confirmation
 * dialog fragment: its negative button returns to scanning, and its positive button finishes the
 * screen with the plate as the result. Each step idles the paused main looper so that posted work,
 * such as the fragment transaction, runs before it is checked.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult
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

/** The license plate scanner as its caller starts it. */
@RunWith(RobolectricTestRunner::class)
class LicensePlateScannerActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        GalleroSDKInitializer().useCameraXRtuUi(false).initialize(app)
    }

    private fun start(configuration: LicensePlateScannerConfiguration = LicensePlateScannerConfiguration()) =
        Robolectric.buildActivity(
            LicensePlateScannerActivity::class.java,
            LicensePlateScannerActivity.newIntent(app, configuration),
        ).setup().get()

    @Test
    fun appliesConfigurationAnswers501UnderRefusedLicenceAndCancels() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = start(LicensePlateScannerConfiguration().apply {
            setCancelButtonTitle("Back")
            setFinderTextHint("Plate please")
        })
        assertEquals("Back", activity.findViewById<CancelView>(R.id.cancelView).text.toString())
        assertEquals("Plate please", activity.findViewById<TextView>(R.id.finder_description).text.toString())
        // Makes up to 200 passes of 40 ms looper time and a 5 ms real sleep, and stops once the
        // screen finishes.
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
    }

    @Test
    fun confirmedPlateComesBackAsResultAndRetryResumesScanning() {
        val activity = start(LicensePlateScannerConfiguration().apply { setConfirmationDialogMessage("Take it?") })
        val view = activity.findViewById<LicensePlateCameraView>(R.id.licensePlateCameraView)
        // past the shake delay the view forwards results
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // Pushes one plate and runs the queued work. It then returns the dialog of the fragment
        // with the confirmation tag, or null while no such fragment exists.
        fun scanned(plate: String, validated: Boolean): AlertDialog? {
            view.handle(FrameHandlerResult.Success(LicensePlateScanResult(plate, validated)))
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = activity.supportFragmentManager.findFragmentByTag("LicensePlateConfirmationFragmentTAG")
            return (fragment as DialogFragment?)?.dialog as AlertDialog?
        }
        // An unvalidated plate opens no dialog.
        assertEquals(null, scanned("BAB12", false))

        // Declining the validated plate keeps the screen open. The next validated plate opens a
        // fresh dialog, which shows that scanning resumed.
        scanned("BAB12", true)!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        val dialog = scanned("BAB123", true)!!
        // The message is the configured text, a newline, then the plate, so "Take it?" and
        // "BAB123" give "Take it?\nBAB123".
        assertEquals("Take it?\nBAB123", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming sets an OK result that holds only the plate text.
        val result = LicensePlateScannerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertTrue(result.resultOk)
        assertEquals(LicensePlateScannerResult("BAB123"), result.result)
    }
}
