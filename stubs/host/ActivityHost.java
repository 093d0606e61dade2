// Host stand-in for what the system and the user do around a biometric prompt under Robolectric:
// the activity manager starts the activity the app asked for with startActivityForResult and hands
// its result back to the caller; the user answers the prompt (ShadowSensorBiometricPrompt
// plays the sensor).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;

public final class ActivityHost {
    private final Activity caller;
    private ShadowActivity.IntentForResult request;
    private Activity started;

    public ActivityHost(Activity caller) {
        this.caller = caller;
    }

    /**
     * The device the app runs on: secure, with a strong fingerprint sensor enrolled and a secure
     * lock screen, or with neither.
     */
    public static void setUpDevice(Context context, boolean secure) {
        ShadowBiometricManager biometrics = Shadow.extract(context.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(secure);
        biometrics.setAuthenticatorType(secure ? BiometricManager.Authenticators.BIOMETRIC_STRONG : 0);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(secure);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(secure);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, secure);
    }

    /** Starts the activity the caller asked for, if it asked; returns it, or null. */
    public Activity startRequested() {
        if (started == null) {
            request = shadowOf(caller).getNextStartedActivityForResult();
            if (request != null) {
                started = Robolectric.buildActivity(classOf(request.intent), request.intent).setup().get();
            }
        }
        return started;
    }

    /** The user's answer to the open prompt: "success", "cancel", or an error code with its message. */
    public static void answer(String answer, int errorCode, String message) {
        ShadowSensorBiometricPrompt.answer(answer, errorCode, message);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Hands a finished activity's result back to its caller; true if it did. */
    public boolean returnResult() {
        if (started == null || !started.isFinishing()) return false;
        ShadowActivity shadow = shadowOf(started);
        shadowOf(caller).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        started = null;
        return true;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
