/*
 * Checks the SDK under a refused license: the license info that initialization returns, the single
 * report that one recognizer call sends to a custom error handler, and the stub objects the
 * factory creates. Each test initializes through GalleroSDKInitializer with the Robolectric
 * Application before building GalleroSDK over it.
 */
package io.gallero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import io.gallero.sdk.barcode.StubGalleroBarcodeDetector;
import io.gallero.sdk.process.StubBlurEstimator;

import java.util.ArrayList;
import java.util.List;

import license.LicenseInfo;
import license.LicenseStatus;
import license.SdkFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import detector.StubMultipleObjectsDetector;

@RunWith(RobolectricTestRunner.class)
public class GalleroSdkLicenseTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /** A key and a custom handler are given; the license stays refused and the handler hears of it. */
    @Test
    public void initializeReportsRefusedLicenseToCustomHandler() {
        // Each report is kept as {status code, feature code}, in arrival order.
        List<int[]> reports = new ArrayList<>();
        LicenseInfo info = new GalleroSDKInitializer()
                .license(app, "any-key")
                .licenceErrorHandler((status, feature, message) -> reports.add(new int[]{status, feature}))
                .initialize(app);

        // With this key the status stays StatusFailureNotSet, so the info is invalid and carries
        // no expiry date.
        assertEquals(LicenseStatus.StatusFailureNotSet, info.getStatus());
        assertFalse(info.isValid());
        assertNull(info.getExpirationDate());
        assertFalse(new GalleroSDK(app).isLicenseValid());

        new GalleroSDK(app).createCheckRecognizer().recognizeBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0);
        // Idling the main looper runs any report posted there before the reports are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one report, for the Check feature, from the single recognizeBitmap call.
        assertEquals(1, reports.size());
        assertEquals(LicenseStatus.StatusFailureNotSet.getCode(), reports.get(0)[0]);
        assertEquals(SdkFeature.Check.getCode(), reports.get(0)[1]);
    }

    /** Under the refused license the factory hands out the Stub* objects. */
    @Test
    public void factoryHandsOutStubsWhenRefused() {
        // No key and no custom handler, so the license is refused as in the test above.
        new GalleroSDKInitializer().initialize(app);
        GalleroSDK sdk = new GalleroSDK(app);

        assertTrue(sdk.createBarcodeDetector() instanceof StubGalleroBarcodeDetector);
        assertTrue(sdk.createMultipleObjectsDetector() instanceof StubMultipleObjectsDetector);
        assertTrue(sdk.createBlurEstimator() instanceof StubBlurEstimator);
        // StubCheckRecognizer is checked by its simple name, as it is not imported here.
        assertEquals("StubCheckRecognizer", sdk.createCheckRecognizer().getClass().getSimpleName());
    }
}
