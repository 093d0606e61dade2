/*
 * Starts the barcode scanner the way a caller would, through newIntent and a configuration, and
 * reads its answer through extractResult. setUp initialises the SDK with the CameraX RTU UI
 * switched off and gives ShadowImageCamera a blank 40x30 PNG. Tests either click on the screen or
 * reach the activity's own BarcodeCameraViewModel through activity.factory and feed it scanning
 * results by hand. waitForResult then advances the main looper until the activity finishes and
 * decodes the result code and intent. Camera permission is granted only in the licence test.
 */
package io.gallero.sdk.ui.view.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import camera.ShadowImageCamera;
import io.gallero.sdk.GalleroSDKInitializer;
import io.gallero.sdk.barcode.entity.BarcodeFormat;
import io.gallero.sdk.barcode.entity.BarcodeItem;
import io.gallero.sdk.barcode.entity.BarcodeScanningResult;
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat;
import io.gallero.sdk.camera.FrameHandlerResult;
import io.gallero.sdk.ui.barcode.R;
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType;
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration;
import io.gallero.sdk.ui.view.widget.CancelView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The single barcode scanner as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerActivityTest {

    /**
     * The PNG is written into this folder, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts the screen over an initialised SDK.
        new GalleroSDKInitializer().useCameraXRtuUi(false).initialize(app);
        File image = folder.newFile("scene.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank bitmap at full PNG quality; no test looks at its content.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowImageCamera.setImage(image);
    }

    private BarcodeScannerActivity start(String json) {
        // Parses the JSON through the configuration's companion, then starts the screen as below.
        return start(BarcodeScannerConfiguration.Companion.fromJson(json));
    }

    private BarcodeScannerActivity start(BarcodeScannerConfiguration configuration) {
        // setup takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(BarcodeScannerActivity.class,
                BarcodeScannerActivity.newIntent(app, configuration)).setup().get();
    }

    private static BarcodeCameraViewModel scan(BarcodeScannerActivity activity, BarcodeItem... items) {
        // A ViewModelProvider over the activity's own store and factory returns the instance the
        // screen already uses, so the fed result reaches its observers.
        BarcodeCameraViewModel viewModel = new ViewModelProvider(activity, activity.factory).get(BarcodeCameraViewModel.class);
        viewModel.barcodeScanned(new FrameHandlerResult.Success<>(new BarcodeScanningResult(Arrays.asList(items), 0L)));
        return viewModel;
    }

    private static BarcodeItem item(String text) {
        // Text, raw text and bytes all come from one string, with an empty map and point list and
        // null as the last argument.
        return new BarcodeItem(BarcodeFormat.QR_CODE, text, text, text.getBytes(),
                Collections.emptyMap(), Collections.<PointF>emptyList(), null);
    }

    private static BarcodeScannerActivity.Result waitForResult(Activity activity) throws InterruptedException {
        BooleanSupplier finished = activity::isFinishing;
        // At most 200 rounds, each moving the looper clock 40 ms, so up to 8 seconds of posted and
        // delayed work can run before the assertion.
        for (int i = 0; i < 200 && !finished.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(5);
        }
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        // Decodes the code and intent that the shadow recorded when the activity finished.
        return BarcodeScannerActivity.extractResult(shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void configuredScreenAnswers501WhenItsCameraFrameMeetsTheRefusedLicence() throws Exception {
        // Only this test grants CAMERA, so only here does a camera frame meet the licence check
        // that ends in 501.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BarcodeScannerActivity activity = start("{\"cancelButtonTitle\":\"Back\",\"finderTextHint\":\"Aim at a code\"}");

        // The two titles from the JSON appear in the cancel view and the finder hint.
        assertEquals("Back", activity.<CancelView>findViewById(R.id.cancelView).getText().toString());
        assertEquals("Aim at a code", activity.<TextView>findViewById(R.id.finderDescription).getText().toString());
        BarcodeScannerActivity.Result result = waitForResult(activity);
        assertEquals(501, result.getResultCode());
        assertTrue(result.isLicenseInvalid());
    }

    @Test
    public void cancelGivesResultCanceled() throws Exception {
        BarcodeScannerActivity activity = start("{}");
        // With no scan fed in, the click ends the screen with RESULT_CANCELED and no result.
        activity.findViewById(R.id.cancelView).performClick();
        BarcodeScannerActivity.Result result = waitForResult(activity);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertEquals(null, result.getResult());
    }

    @Test
    public void recognizedBarcodeComesBackAsResultOk() throws Exception {
        BarcodeScannerActivity activity = start("{}");
        // A single recognised item finishes the screen under the default configuration.
        scan(activity, item("hello"));

        BarcodeScannerActivity.Result result = waitForResult(activity);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("hello", result.getResult().getBarcodeItems().get(0).getText());
    }

    @Test
    public void videoFrameGenerationReturnsTheSavedPreviewFrame() throws Exception {
        BarcodeScannerConfiguration configuration = new BarcodeScannerConfiguration();
        configuration.setBarcodeImageGenerationType(BarcodeImageGenerationType.VIDEO_FRAME);
        BarcodeScannerActivity activity = start(configuration);
        // The preview frame is attached to the scanning result itself. Under VIDEO_FRAME the
        // screen returns a path to a saved frame.
        BarcodeScanningResult scanned = new BarcodeScanningResult(Collections.singletonList(item("framed")), 0L);
        scanned.setPreviewFrame(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        new ViewModelProvider(activity, activity.factory).get(BarcodeCameraViewModel.class)
                .barcodeScanned(new FrameHandlerResult.Success<>(scanned));

        BarcodeScannerActivity.Result result = waitForResult(activity);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // Checks only that the path names an existing file, not what the file holds.
        assertTrue(new File(result.getBarcodePreviewFramePath()).isFile());
    }

    @Test
    public void selectionOverlayWaitsForTheTappedBarcode() throws Exception {
        BarcodeScannerConfiguration configuration = new BarcodeScannerConfiguration();
        // With the selection overlay configured, scanning two items does not finish the screen;
        // only a tap on one of them does.
        configuration.setSelectionOverlayConfiguration(new SelectionOverlayConfiguration(true, false,
                BarcodeOverlayTextFormat.CODE, 0, 0, 0, null, null, null));
        BarcodeScannerActivity activity = start(configuration);
        BarcodeCameraViewModel viewModel = scan(activity, item("one"), item("two"));
        // Drains pending work, so a premature finish would show up before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // The tap is fed a new item with the same text, and the result holds that one item only.
        viewModel.onSelectionOverlayBarcodeClicked(item("two"));
        BarcodeScannerActivity.Result result = waitForResult(activity);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("two", result.getResult().getBarcodeItems().get(0).getText());
        assertEquals(1, result.getResult().getBarcodeItems().size());
    }
}
