/*
 * Starts the multiple objects detector from newIntent under Robolectric. One test checks that the
 * cancel title and hidden batch button from the configuration reach the views, and that the cancel
 * button finishes the screen with RESULT_CANCELED. The other test hands pages straight to
 * saveAndCloseSnapping and reads them back through extractResult.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.multipleobjects.R
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The multiple objects detector as its caller starts it. */
@RunWith(RobolectricTestRunner::class)
class MultipleObjectsDetectorActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        GalleroSDKInitializer().useCameraXRtuUi(false).initialize(app)
    }

    private fun start(configuration: MultipleObjectsDetectorConfiguration = MultipleObjectsDetectorConfiguration()) =
        Robolectric.buildActivity(MultipleObjectsDetectorActivity::class.java,
            MultipleObjectsDetectorActivity.newIntent(app, configuration)).setup().get()

    @Test
    fun appliesConfigurationAndCancels() {
        val activity = start(MultipleObjectsDetectorConfiguration().apply {
            setCancelButtonTitle("Back")
            setBatchButtonHidden(true)
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Back", activity.findViewById<TextView>(R.id.cancelButton).text.toString())
        // setBatchButtonHidden(true) removes the batch button from the layout rather than only
        // making it invisible.
        assertEquals(android.view.View.GONE, activity.findViewById<CheckableFrameLayout>(R.id.batchButton).visibility)
        activity.findViewById<TextView>(R.id.cancelButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun snappedPagesComeBackAsResult() {
        val activity = start()
        // The result is checked with no looper idle in between, so saveAndCloseSnapping sets it
        // within the call. The page id given comes back in the result.
        activity.saveAndCloseSnapping(listOf(Page("page-1")))
        val result = MultipleObjectsDetectorActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertTrue(result.resultOk)
        assertEquals(listOf("page-1"), result.result!!.map { it.pageId })
    }
}
