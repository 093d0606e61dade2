/*
 * Tests the camera view against a shadow camera that serves a fixed image. `setUp` writes a 40x30
 * red PNG, passes it to ShadowImageCamera and initialises the SAP singleton on a fresh activity.
 * Each test attaches views, collects frames or pictures into CopyOnWriteArrayLists through
 * callbacks, calls `onResume`, and polls with `waitFor`, which both advances the main looper and
 * sleeps so that work elsewhere can progress. The tests cover frame delivery and the visible rect
 * in FILL_IN and FIT_IN modes, a finder rect taken from an overlay named by an attribute, zoom
 * bounds, and a full autofocus and capture cycle on the lower-level CameraView and CameraHost.
 */
package io.gallero.sdk.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.os.Looper;

import camera.ShadowImageCamera;
import com.commonsware.cwac.camera.PictureTransaction;
import io.gallero.sdk.AspectRatio;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.exceptions.camera.CameraConfigurationException;
import io.gallero.sdk.security.SapSingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleroCameraViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // setup() drives the activity through create, start and resume so that content views can
        // be attached.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SapSingleton.initializeSapManager(activity);
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // TemporaryFolder deletes this file after each test, so every test writes its own scene.
        File image = folder.newFile("scene.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Any camera the test opens serves this red image.
        ShadowImageCamera.setImage(image);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each of 40 ms of looper time and 5 ms of real time, which is about 8 s
        // of main-looper time in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            // The real sleep gives other threads time to run, because idleFor only advances the
            // main looper.
            Thread.sleep(5);
        }
        // Fails the test if the condition never became true within the rounds.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void opensAndDeliversImageFramesButRefusesPictureFlashWithoutLicence() throws Exception {
        GalleroCameraView view = new GalleroCameraView(activity);
        activity.setContentView(view);
        // A one-element array so that the lambda can count while its captured variable stays
        // effectively final.
        int[] opened = {0};
        view.setCameraOpenCallback(() -> opened[0]++);
        List<FrameHandler.Frame> frames = new CopyOnWriteArrayList<>();
        // `frames.add` always runs first and returns true, and `&& false` makes the handler itself
        // return false.
        view.addFrameHandler(frame -> frames.add(frame) && false);
        List<byte[]> pictures = new CopyOnWriteArrayList<>();
        view.addPictureCallback((image, rotation, finder, auto) -> pictures.add(image));

        view.onResume();
        // Waiting for two frames shows that delivery goes on after the first.
        waitFor(() -> frames.size() >= 2);

        // The open callback ran exactly once, even though several frames came in.
        assertEquals(1, opened[0]);
        FrameHandler.Frame frame = frames.get(0);
        // a red scene: luma of pure red in NV21
        assertEquals(82, frame.getFrame()[0] & 0xff, 2);
        // FILL_IN crops the 480x640 upright frame to the view's shape
        assertTrue(frame.getVisibleRect().width() < 1f || frame.getVisibleRect().height() < 1f);

        // Flash and capture are requested here, but after 200 ms of looper time the flash is still
        // off and no picture has arrived.
        view.useFlash(true);
        view.takePicture(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(view.isFlashEnabled());
        assertTrue(pictures.isEmpty());
        view.onPause();
    }

    @Test
    public void fitInShowsWholeFrame() throws Exception {
        GalleroCameraView view = new GalleroCameraView(activity);
        activity.setContentView(view);
        // Set before `onResume`, so the first frame already uses FIT_IN.
        view.setPreviewMode(CameraPreviewMode.FIT_IN);
        List<FrameHandler.Frame> frames = new CopyOnWriteArrayList<>();
        view.addFrameHandler(frame -> frames.add(frame) && false);
        view.onResume();
        waitFor(() -> !frames.isEmpty());
        // Left 0 and right 1 exactly mean that the whole frame width is visible.
        assertEquals(0f, frames.get(0).getVisibleRect().left, 0f);
        assertEquals(1f, frames.get(0).getVisibleRect().right, 0f);
    }

    @Test
    public void framesCarryTheFinderOfTheOverlayNamedByTheAttribute() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.brarerix.rs.ingretire.R.attr.finder_view_id, "@android:id/empty").build();
        FrameLayout root = new FrameLayout(activity);
        GalleroCameraView view = new GalleroCameraView(activity, attrs);
        root.addView(view);
        FinderOverlayView finder = new FinderOverlayView(activity, null);
        finder.setId(android.R.id.empty);
        finder.setRequiredAspectRatios(Collections.singletonList(new AspectRatio(1, 1)));
        // The finder sits in the same parent as the camera view, so a lookup by id inside `root`
        // can reach it.
        root.addView(finder);
        activity.setContentView(root);
        List<FrameHandler.Frame> frames = new CopyOnWriteArrayList<>();
        // Only frames that already carry a finder rect are collected; earlier frames without one
        // are skipped.
        view.addFrameHandler(frame -> frame.getFinderRect() != null && frames.add(frame) && false);
        view.onResume();
        waitFor(() -> !frames.isEmpty());
        Rect rect = frames.get(0).getFinderRect();
        assertEquals(rect.width(), rect.height(), 4);
        // The finder lies strictly inside the 480x640 upright frame, so the rect is in frame
        // pixels.
        assertTrue(rect.left > 0 && rect.right < 480 && rect.top > 0 && rect.bottom < 640);
    }

    @Test
    public void zoomOutsideZeroToOneIsRejected() {
        GalleroCameraView view = new GalleroCameraView(activity);
        // 1 is accepted as a level, and a range whose minimum equals its maximum (0.2 to 0.2) is
        // accepted too.
        view.setOpticalZoomLevel(1f);
        view.setOpticalZoomRange(new ZoomRange(0.2f, 0.2f));
        // Levels above 1 throw, and so does a range whose minimum exceeds its maximum.
        assertThrows(CameraConfigurationException.class, () -> view.setOpticalZoomLevel(1.01f));
        assertThrows(CameraConfigurationException.class, () -> view.setOpticalZoomRange(new ZoomRange(0.3f, 0.2f)));
    }

    @Test
    public void takesPictureOfTheSceneBehindTheLicence() throws Exception {
        // Drives CameraView and CameraHost directly rather than going through GalleroCameraView.
        CameraView cameraView = new CameraView(activity);
        CameraHost host = new CameraHost(activity);
        cameraView.setCameraHost(host);
        activity.setContentView(cameraView);
        List<Object[]> pictures = new CopyOnWriteArrayList<>();
        host.addPictureCallback((image, rotation, finder, auto) -> pictures.add(new Object[]{image, rotation, auto}));
        cameraView.onResume();
        // Autofocus availability is only reported once the camera has opened, so the test waits
        // for it.
        waitFor(() -> cameraView.isAutoFocusAvailable());
        int[] focused = {0};
        cameraView.setAutofocusCallback(() -> focused[0]++);
        cameraView.autoFocus();
        // One autoFocus call gives exactly one callback.
        waitFor(() -> focused[0] == 1);

        host.setCapturedAutomatically(true);
        cameraView.takePicture(new PictureTransaction(host));
        waitFor(() -> !pictures.isEmpty());

        byte[] jpeg = (byte[]) pictures.get(0)[0];
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The JPEG is 800x600, larger than the 40x30 source, and its centre pixel stays close to
        // pure red despite compression.
        assertArrayEquals(new int[]{800, 600}, new int[]{picture.getWidth(), picture.getHeight()});
        int pixel = picture.getPixel(400, 300);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
        // The picture is reported with a rotation of 90.
        assertEquals(90, pictures.get(0)[1]);
        assertEquals(true, pictures.get(0)[2]);
    }
}
