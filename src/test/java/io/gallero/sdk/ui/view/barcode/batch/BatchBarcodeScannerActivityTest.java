/*
 * Robolectric tests that start the batch barcode scanner the way a caller would and check the
 * result it finishes with. setUp initializes the SDK and gives ShadowImageCamera a small PNG
 * before each test. One test waits for the camera's frames to meet the refused licence. The others
 * inject scans straight into the camera view model or force-close the screen. Each test then polls
 * the main looper until the activity finishes and decodes its result code and intent through
 * extractResult.
 */
package io.gallero.sdk.ui.view.barcode.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import camera.ShadowImageCamera;
import io.gallero.sdk.GalleroSDKInitializer;
import io.gallero.sdk.barcode.entity.BarcodeFormat;
import io.gallero.sdk.barcode.entity.BarcodeFormattedData;
import io.gallero.sdk.barcode.entity.BarcodeItem;
import io.gallero.sdk.barcode.entity.BarcodeScanningResult;
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper;
import io.gallero.sdk.camera.FrameHandlerResult;
import io.gallero.sdk.ui.barcode.R;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The batch barcode scanner as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class BatchBarcodeScannerActivityTest {

    /**
     * The activity gets this mapper as a class through InputParams, not as an instance. It labels
     * every item "Code" and upper-cases its text, so a scan of "one" is described as "ONE". The
     * tests check for this to show the mapper was applied.
     */
    public static class UpperCaseMapper implements FormattedBarcodeDataMapper {
        @Override
        public BarcodeFormattedData decodeFormattedData(BarcodeItem item) {
            return new BarcodeFormattedData("Code", item.getText().toUpperCase());
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A single application context serves SDK initialization, intent creation and permission
     * grants.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // Each test starts from a freshly initialized SDK, with the same useCameraXRtuUi(false)
        // flag that every test in these files passes.
        new GalleroSDKInitializer().useCameraXRtuUi(false).initialize(app);
        // The temporary folder rule deletes this file after each test, so no image carries over
        // from one test to the next.
        File image = folder.newFile("scene.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The image is a blank 40x30 bitmap written as a full-quality PNG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowImageCamera.setImage(image);
    }

    /** Started through the ResultContract, as a caller of the Result API does. */
    private BatchBarcodeScannerActivity start(String json) {
        // Builds the intent exactly as the Result API would: the JSON goes through
        // BatchBarcodeScannerConfiguration.fromJson and the mapper is passed by class.
        BatchBarcodeScannerActivity.InputParams input = new BatchBarcodeScannerActivity.InputParams(
                BatchBarcodeScannerConfiguration.Companion.fromJson(json), UpperCaseMapper.class);
        // setup() drives the activity through create, start and resume, so its views and view
        // models exist when this returns.
        return Robolectric.buildActivity(BatchBarcodeScannerActivity.class,
                new BatchBarcodeScannerActivity.ResultContract().createIntent(app, input)).setup().get();
    }

    /**
     * Polls at most 200 times. Each pass moves the main looper 40 ms of virtual time ahead and
     * then sleeps 5 ms of real time, so background work can post back. The final assert turns a
     * timeout into a test failure instead of a silent return.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The result code and intent are only set once the activity finishes, so this waits for
     * isFinishing before reading them from the shadow.
     */
    private static BatchBarcodeScannerActivity.Result result(Activity activity) throws InterruptedException {
        waitFor(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        return BatchBarcodeScannerActivity.extractResult(shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * A QR item built from one string: the text fills the first three arguments and its bytes the
     * fourth, with an empty map, no points and a null last argument.
     */
    private static BarcodeItem item(String text) {
        return new BarcodeItem(BarcodeFormat.QR_CODE, text, text, text.getBytes(),
                Collections.emptyMap(), Collections.<PointF>emptyList(), null);
    }

    @Test
    public void configuredScreenAnswers501WhenItsCameraFrameMeetsTheRefusedLicence() throws Exception {
        // The camera permission lets the camera open and send frames. Without it, no frame reaches
        // the licence check and the activity would not finish on its own.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BatchBarcodeScannerActivity activity = start("{\"submitButtonTitle\":\"Done\",\"noBarcodesTitle\":\"Nothing yet\"}");

        // The JSON keys submitButtonTitle and noBarcodesTitle end up on the submit button and on
        // the empty-list view.
        assertEquals("Done", activity.<TextView>findViewById(R.id.batchBarcodeSubmitButton).getText().toString());
        assertEquals("Nothing yet", activity.<TextView>findViewById(R.id.batchBarcodeVerticalEmptyView).getText().toString());
        BatchBarcodeScannerActivity.Result result = result(activity);
        // 501 is the code the activity finishes with when the licence is refused, and
        // isLicenseInvalid reports it.
        assertEquals(501, result.getResultCode());
        assertTrue(result.isLicenseInvalid());
    }

    @Test
    public void scannedBarcodesAreListedOnceWithTheMappersDataAndSubmitted() throws Exception {
        // No camera permission is granted, so no frame triggers the licence finish and only the
        // injected scans reach the screen.
        BatchBarcodeScannerActivity activity = start("{}");
        // Passing activity.factory to the provider returns the same view model the activity
        // observes, so scans pushed here show up in its UI.
        BarcodeCameraViewModel camera = new ViewModelProvider(activity, activity.factory).get(BarcodeCameraViewModel.class);
        camera.barcodeScanned(new FrameHandlerResult.Success<>(new BarcodeScanningResult(Arrays.asList(item("one"), item("two")), 0L)));
        // "one" arrives a second time. The count still reads "2 codes", so a repeated barcode is
        // listed once.
        camera.barcodeScanned(new FrameHandlerResult.Success<>(new BarcodeScanningResult(Collections.singletonList(item("one")), 0L)));
        TextView count = activity.findViewById(R.id.batchBarcodeItemsCount);
        ViewGroup list = activity.findViewById(R.id.batchBarcodeList);
        // The second row shows the mapper's "Code" label over "TWO", which shows that rows are
        // rendered from the mapper's data.
        waitFor(() -> count.getText().toString().equals("2 codes")
                && ((TextView) list.getChildAt(1)).getText().toString().equals("Code\nTWO"));

        activity.findViewById(R.id.batchBarcodeSubmitButton).performClick();
        // Submitting finishes with the listed items. The first is "one", whose description is the
        // mapper's "ONE".
        List<BarcodeItem> items = result(activity).getResult().getBarcodeItems();
        assertEquals(2, items.size());
        assertEquals("ONE", items.get(0).getFormattedData().getDescription());
    }

    @Test
    public void forceCloseCancelsUnlessItKeepsTheResult() throws Exception {
        BatchBarcodeScannerActivity cancelled = start("{}");
        // forceClose is called on the companion with the application context, not on the activity.
        // false finishes with RESULT_CANCELED, while true keeps the result and gives RESULT_OK.
        BatchBarcodeScannerActivity.Companion.forceClose(app, false);
        assertEquals(Activity.RESULT_CANCELED, result(cancelled).getResultCode());

        BatchBarcodeScannerActivity kept = start("{}");
        BatchBarcodeScannerActivity.Companion.forceClose(app, true);
        assertEquals(Activity.RESULT_OK, result(kept).getResultCode());
    }
}
