/*
 * Shows an authentication prompt as soon as it starts and reports the outcome to the activity that
 * launched it. Success returns RESULT_OK with no data; failure returns RESULT_CANCELED with an
 * "error" extra holding a BiometricError as a JSON string. Prompt text and the splash option come
 * from the BiometricSettings singleton. Prompt callbacks arrive through authCallback and pass
 * through the static dispatch methods to handleAuthError or handleAuthSucceeded, and each of these
 * finishes the activity. On Android 10 with device credentials allowed, the system credential
 * screen is launched instead, and its result is handled in onActivityResult.
 */
package com.lanvaria.auth;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public class BiometricActivity extends AppCompatActivity {

    /**
     * True only on API 29 exactly, where the device-credential path is replaced by the keyguard
     * confirmation screen.
     */
    private Boolean isAndroid10 = Build.VERSION.SDK_INT == 29;
    private BiometricPrompt.PromptInfo promptInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        BiometricSettings settings = BiometricSettings.getInstance();
        // The theme is set before super.onCreate so that it applies to the window being created.
        if (settings.useSplash) {
            try {
                // show splash image
                int splashResource = getResources()
                    .getIdentifier("splash", "drawable", this.getPackageName());
                int splashThemeId = getResources().
                    getIdentifier("Splash", "style", this.getPackageName());
                this.setTheme(splashThemeId);
                getWindow().getDecorView()
                    .findViewById(android.R.id.content).setBackgroundResource(splashResource);
            } catch (Exception ex) {
                // show blank screen since image show fails
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        super.onCreate(savedInstanceState);

        setTitle(null);

        // Following code should only run for the initial creation.
        if (savedInstanceState != null) {
            // Re-attach the callback to the prompt that survived recreation.
            Executor executor = (new Handler(Looper.getMainLooper()))::post;
            new BiometricPrompt(this, executor, authCallback);
            return;
        }

        showBiometricPrompt();
    }

    private void finishWithError(BiometricError error) {
        finishWithErrorJson(BiometricErrors.toJson(error));
    }

    /**
     * The caller reads the "error" extra as a JSON string, and the activity finishes right after
     * setting the result.
     */
    private void finishWithErrorJson(JSONObject errJson) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("error", errJson.toString());
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    private void finishWithSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Only the code decides which error subclass is reported, and the message text str is not
     * passed on. Cancellation, lockout, nothing enrolled and missing hardware each map to their
     * own error type.
     */
    private void handleAuthError(int errorCode, CharSequence str) {
        // Map the prompt error code to a vault error, unknown codes become a generic error
        switch (errorCode) {
            case BiometricPrompt.ERROR_CANCELED:
            case BiometricPrompt.ERROR_USER_CANCELED:
            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                finishWithError(new CanceledError());
                break;
            case BiometricPrompt.ERROR_LOCKOUT:
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                finishWithError(new LockedOutError());
                break;
            case BiometricPrompt.ERROR_NO_BIOMETRICS:
            case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL:
                // Nothing enrolled
                finishWithError(new NotEnrolledError());
                break;
            case BiometricPrompt.ERROR_HW_NOT_PRESENT:
                finishWithError(new HardwareNotPresentError());
                break;
            default:
                finishWithError(new BiometricError());
                break;
        }
    }

    private void handleAuthSucceeded(BiometricPrompt.AuthenticationResult result) {
        finishWithSuccess();
    }

    /**
     * Reads the title and description from promptInfo, so promptInfo must be built before this
     * runs, as showBiometricPrompt does. A device with no secure lock screen cannot confirm a
     * credential, so it reports NotEnrolledError.
     */
    private void showDeviceCredentialPrompt() {
        KeyguardManager keyguardMgr = ContextCompat.getSystemService(this, KeyguardManager.class);
        if (keyguardMgr != null) {
            if (keyguardMgr.isKeyguardSecure()) {
                final CharSequence title = promptInfo.getTitle();
                final CharSequence desc = promptInfo.getDescription();
                Intent credentialsIntent = keyguardMgr.createConfirmDeviceCredentialIntent(title,
                    desc);
                // Request code 2 must match the check in onActivityResult.
                startActivityForResult(
                    credentialsIntent,
                    2
                );
            } else {
                finishWithError(new NotEnrolledError());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is the request code of the device credential prompt
        if (requestCode == 2) {
            // Any result other than RESULT_OK, including backing out of the credential screen, is
            // reported as a cancel.
            if (resultCode == Activity.RESULT_OK) {
                finishWithSuccess();
            } else {
                finishWithError(new CanceledError());
            }
        }
    }

    /**
     * Created with the instance, so it already exists when onCreate attaches it to a prompt. Only
     * errors and success are handled, so a single rejected attempt leaves the prompt open for
     * another try.
     */
    private BiometricPrompt.AuthenticationCallback authCallback = new BiometricPrompt.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);

            dispatchError(BiometricActivity.this, errorCode, errString);
        }

        @Override
        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);

            dispatchSuccess(BiometricActivity.this, result);
        }
    };

    /**
     * Static entry points that route callback results to the activity's private handlers.
     */
    static void dispatchError(
        BiometricActivity activity,
        int errorCode,
        CharSequence str
    ) {
        activity.handleAuthError(errorCode, str);
    }

    static void dispatchSuccess(
        BiometricActivity activity,
        BiometricPrompt.AuthenticationResult result
    ) {
        activity.handleAuthSucceeded(result);
    }

    private void showBiometricPrompt() {
        // Run callbacks on the main thread
        Executor executor = (new Handler(Looper.getMainLooper()))::post;

        BiometricPrompt promptObj = new BiometricPrompt(this, executor, authCallback);

        BiometricSettings settings = BiometricSettings.getInstance();

        // Confirmation is turned off so that a passive method such as face unlock completes
        // without an extra confirm tap.
        BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder()
            .setTitle(settings.title)
            .setSubtitle(settings.subtitle)
            .setDescription(settings.description)
            .setDeviceCredentialAllowed(settings.deviceCredentialAllowed)
            .setConfirmationRequired(false);

        // The builder rejects a prompt that allows no device credential and has no negative button
        // text, so the text is set in that case.
        if (!settings.deviceCredentialAllowed) {
            promptBuilder.setNegativeButtonText(settings.negativeButtonText);
        }

        // On API 29 the builder is switched to biometric-only with a negative button so that
        // build() accepts it. Its title and description then feed the keyguard screen, and the
        // biometric prompt itself is never shown on this path.
        if (settings.deviceCredentialAllowed && isAndroid10) {
            promptBuilder.setDeviceCredentialAllowed(false).setNegativeButtonText("Use PIN");
            promptInfo = promptBuilder.build();
            showDeviceCredentialPrompt();
        } else {
            promptInfo = promptBuilder.build();
            promptObj.authenticate(promptInfo);
        }
    }
}
