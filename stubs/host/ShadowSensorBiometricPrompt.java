// Host stand-in for the biometric sensor behind the system prompt: it keeps the session the app
// opened (with its CryptoObject, which Robolectric's own prompt shadow drops) until the user's
// answer is given, then calls the app's callback with it.
package host;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

@Implements(BiometricPrompt.class)
public class ShadowSensorBiometricPrompt {
    private static BiometricPrompt.CryptoObject crypto;
    private static Executor executor;
    private static BiometricPrompt.AuthenticationCallback callback;

    @Implementation
    protected void authenticate(CancellationSignal cancel, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        authenticate(null, cancel, executor, callback);
    }

    @Implementation
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor,
                                BiometricPrompt.AuthenticationCallback callback) {
        ShadowSensorBiometricPrompt.crypto = crypto;
        ShadowSensorBiometricPrompt.executor = executor;
        ShadowSensorBiometricPrompt.callback = callback;
    }

    /** The user's answer to the open prompt: "success", "cancel", or else an error code with its message. */
    static void answer(String answer, int errorCode, String message) {
        BiometricPrompt.AuthenticationCallback open = callback;
        BiometricPrompt.CryptoObject openCrypto = crypto;
        if (open == null) throw new IllegalStateException("no biometric prompt is open");
        callback = null;
        executor.execute(() -> {
            if (answer.equals("success")) {
                open.onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult(openCrypto,
                        BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
            } else if (answer.equals("cancel")) {
                open.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
            } else {
                open.onAuthenticationError(errorCode, message);
            }
        });
    }
}
