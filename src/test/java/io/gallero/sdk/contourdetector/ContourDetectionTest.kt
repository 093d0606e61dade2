/*
 * Tests edge-based contour detection and auto snapping. The detector is run on synthetic luminance
 * frames, and the two snapping predicates are fed sequences of statuses or polygons.
 * DocumentAutoSnappingController is wired to a proxy camera view that records each call as its
 * method name plus arguments and keeps the CameraStateCallback, so the test can fire `onResume`
 * itself. Results go in through `notifyHandlers`, and the main looper is idled after each one so
 * the controller reacts before the next. `idleFor` advances virtual time between the batches.
 */
package io.gallero.sdk.contourdetector

import android.app.Application
import android.graphics.PointF
import android.os.Looper
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.autosnapping.ContourDetectionStatusAutoSnappingPredicate
import io.gallero.sdk.autosnapping.PolygonCloseAutoSnappingPredicate
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.ui.camera.IGalleroCameraView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ContourDetectionTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Luminance plane of a dark 200x100 frame, with a light rectangle from (20, 10) to (180, 90) unless plain. */
    private fun frame(plain: Boolean = false) = ByteArray(200 * 100 * 3 / 2) { i ->
        val x = i % 200; val y = i / 200
        // y stays under 100 only in the first 20000 bytes, so the chroma part of the array is
        // always 30. For example, index 2020 gives x 20 and y 10, which is inside the rectangle,
        // so it is 220.
        if (!plain && x in 20 until 180 && y in 10 until 90) 220.toByte() else 30
    }

    /**
     * The offset moves only the first corner's x. Offset 0.04, for example, moves (0.1, 0.1) to
     * (0.14, 0.1).
     */
    private fun square(offset: Float) = listOf(PointF(0.1f + offset, 0.1f), PointF(0.9f, 0.1f), PointF(0.9f, 0.9f), PointF(0.1f, 0.9f))

    /** Behind the licence: a light rectangle on a dark frame gives its corners and OK; a plain frame nothing. */
    @Test
    fun detectorFindsTheRectangleAndNothingOnAPlainFrame() {
        val detector = ContourDetector(ContourDetector.Type.EDGE_BASED)
        detector.setAcceptedSizeScore(60.0)
        val found = detector.detect(frame(), 200, 100)!!
        assertEquals(DetectionStatus.OK, found.status)
        // Corners are normalised by frame size: 20/200 = 0.1, 10/100 = 0.1, 179/200 = 0.895 for
        // the last lit column and 89/100 = 0.89 for the last lit row.
        val expected = listOf(0.1f to 0.1f, 0.895f to 0.1f, 0.895f to 0.89f, 0.1f to 0.89f)
        expected.zip(found.polygonF).forEach { (e, p) ->
            assertEquals(e.first, p.x, 0.01f)
            assertEquals(e.second, p.y, 0.01f)
        }

        detector.setAcceptedSizeScore(90.0)
        assertEquals(DetectionStatus.OK_BUT_TOO_SMALL, detector.detect(frame(), 200, 100)!!.status)

        // A uniform frame has no edges, so the status is nothing detected and the polygon is
        // empty.
        val nothing = detector.detect(frame(plain = true), 200, 100)!!
        assertEquals(DetectionStatus.ERROR_NOTHING_DETECTED, nothing.status)
        assertTrue(nothing.polygonF.isEmpty())
    }

    /** Status predicate: the third accepted status in a row; anything else starts the count over. */
    @Test
    fun statusPredicateNeedsThreeAcceptedInARow() {
        val predicate = ContourDetectionStatusAutoSnappingPredicate()
        val ok = DetectionStatus.OK
        // The first two OKs count 1 and 2 and give false. The bad aspect ratio resets the run.
        // Then OK counts 1 and 2 (false), 3 (true) and 4 (true).
        assertEquals(listOf(false, false, false, false, false, true, true),
            listOf(ok, ok, DetectionStatus.OK_BUT_BAD_ASPECT_RATIO, ok, ok, ok, ok).map { predicate.checkState(it) })

        predicate.ignoreBadAspectRatio = true
        // With the flag set, a bad-aspect status counts as accepted instead of resetting the run.
        assertTrue(predicate.checkState(DetectionStatus.OK_BUT_BAD_ASPECT_RATIO))
    }

    /** Polygon predicate: the first polygon passes, then corners must move less than 0.05; empty forgets. */
    @Test
    fun polygonPredicatePassesWhileCornersStayClose() {
        val predicate = PolygonCloseAutoSnappingPredicate()
        assertTrue(predicate.checkState(square(0f)))
        // A corner moved by 0.04 is under 0.05, so it passes.
        assertTrue(predicate.checkState(square(0.04f)))
        // This corner is 0.06 from the last polygon and 0.1 from the first, so it fails either
        // way.
        assertFalse(predicate.checkState(square(0.1f)))
        assertFalse(predicate.checkState(emptyList()))
        // The empty list cleared the stored polygon, so this polygon passes as a new first one,
        // though it is far away.
        assertTrue(predicate.checkState(square(0.3f)))
    }

    /** Controller: no picture before three OK frames, a still phone and the capture interval; then one picture. */
    @Test
    fun controllerSnapsOnceItsPredicatesHold() {
        GalleroSDKInitializer().initialize(app)
        val calls = mutableListOf<String>()
        var stateCallback: CameraStateCallback? = null
        // Every proxied call is logged, for example "takePicture[false, true]", and returns null.
        val camera = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IGalleroCameraView::class.java)) { _, method, args ->
            calls.add(method.name + (args?.toList() ?: ""))
            if (method.name == "addCameraStateCallback") stateCallback = args!![0] as CameraStateCallback
            null
        } as IGalleroCameraView
        // Kotlin delegation makes a real View that also implements IGalleroCameraView through the
        // proxy.
        val view = object : FrameLayout(app), IGalleroCameraView by camera {}
        val frameHandler = ContourDetectorFrameHandler(app, ContourDetector(ContourDetector.Type.EDGE_BASED))
        DocumentAutoSnappingController.attach(view, frameHandler)
        // Fires resume as a camera would, through the callback the controller registered.
        stateCallback!!.onResume()
        val main = shadowOf(Looper.getMainLooper())
        fun deliver(status: DetectionStatus) {
            frameHandler.notifyHandlers(FrameHandlerResult.Success(ContourDetectorFrameHandler.DetectedFrame(status, square(0f), 0, 200, 100)))
            main.idle()
        }

        // Advances 2.1 s of looper time before any frame is delivered.
        main.idleFor(Duration.ofMillis(2100))
        repeat(4) { deliver(DetectionStatus.OK) }
        main.idleFor(Duration.ofMillis(1100))
        // Four OKs and another 1.1 s still give no picture, and this too-small status resets the
        // run of accepted statuses.
        deliver(DetectionStatus.OK_BUT_TOO_SMALL)
        assertFalse(calls.any { it.startsWith("takePicture") })
        // Five new OKs hold the predicates again, but no picture is taken yet.
        repeat(5) { deliver(DetectionStatus.OK) }
        assertFalse(calls.any { it.startsWith("takePicture") })
        main.idleFor(Duration.ofMillis(1100))
        // After 1.1 s more, a single OK triggers the capture.
        deliver(DetectionStatus.OK)
        // takePicture is called exactly once, with the arguments false and true.
        assertEquals(listOf("takePicture[false, true]"), calls.filter { it.startsWith("takePicture") })
    }
}
