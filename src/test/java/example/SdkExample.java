package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.GalleroSDKInitializer;
import io.gallero.sdk.check.CheckRecognizer;

import license.LicenseInfo;
import license.LicenseStatus;
import license.SdkFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How an app starts the scanning SDK: initialise it once with the Application, read the license
 * info it returns, then ask GalleroSDK for a recognizer. Run it with
 * mvn -q -B test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() {
        Application application = ApplicationProvider.getApplicationContext();

        LicenseInfo licenseInfo = new GalleroSDKInitializer()
                .licenceErrorHandler((status, feature, message) -> System.out.println(
                        "license error: " + LicenseStatus.fromCode(status) + ", feature "
                                + SdkFeature.fromCode(feature) + ": " + message))
                .initialize(application);
        System.out.println("license info: " + licenseInfo + ", valid: " + licenseInfo.isValid());

        CheckRecognizer recognizer = new GalleroSDK(application).createCheckRecognizer();
        System.out.println("check recognizer: " + recognizer.getClass().getSimpleName());
        System.out.println("result: " + recognizer.recognizeBitmap(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
