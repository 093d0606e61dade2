/*
 * Shows a biometric prompt that is not tied to any vault, set up from JSON in the "promptConfig"
 * extra. onCreate prepares the window the same way the vault prompt activity does, then parses the
 * config, builds the prompt and its info, and calls authenticate. The allowed authenticators
 * follow the device's reported biometric strength. Success returns RESULT_OK. Each handled failure
 * returns RESULT_CANCELED with a serialized PromptException under "errorJson", and then the
 * activity finishes.
 */
package com.lanvaria.IdentityVault;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import app.biometric.BiometricHelper;
import app.biometric.PromptInfo;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class NonVaultBiometricPromptActivity extends AppCompatActivity {
  private BiometricPrompt prompt;
  private BiometricPrompt.PromptInfo promptInfo;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (BiometricHelper.getInstance().isHideScreenOnBackground()) {
      if (!BiometricHelper.getInstance().isHardwareAvailable()) {
        try {
          int res = NonVaultBiometricPromptActivity.this.getResources().getIdentifier("splash", "drawable", getPackageName());
          setTheme(this.getResources().getIdentifier("Splash", "style", getPackageName()));
          View view = this.getWindow().getDecorView().findViewById(android.R.id.content);
          view.setBackgroundResource(res);
        } catch (Exception err) {
          this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
      } else {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      }
    }

    super.onCreate(savedInstanceState);
    Intent data = getIntent();
    try {
      // A config that cannot be parsed is reported through the catch below before any prompt is
      // built.
      PromptInfo info = this.parsePromptConfig(data.getStringExtra("promptConfig"));
      this.setTitle((String) null);

      this.prompt = createBiometricPrompt();
      this.promptInfo = buildPromptInfo(this, info);

      authenticate();
    } catch (PromptException err) {
      Intent errData = new Intent();
      JSONObject obj = ErrorJsonSerializer.serialize(err);
      errData.putExtra("errorJson", obj.toString());
      this.setResult(RESULT_CANCELED, errData);
      this.finish();
    }
  }

  private BiometricPrompt createBiometricPrompt() {
    Executor executor = new Handler(Looper.getMainLooper())::post;
    BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
      @Override
      public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        NonVaultBiometricPromptActivity.this.handleAuthError(errorCode, errString);
      }

      @Override
      public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // Clears the lockout record on success, just as the vault prompt activity does.
        BiometricHelper.instance.clearAuthentication();

        NonVaultBiometricPromptActivity.this.setResult(RESULT_OK);
        NonVaultBiometricPromptActivity.this.finish();
      }
    };

    return new BiometricPrompt(NonVaultBiometricPromptActivity.this, executor, callback);
  }

  private BiometricPrompt.PromptInfo buildPromptInfo(Activity activity, PromptInfo info) {
    // A strength string of "strong" selects BIOMETRIC_STRONG; any other string selects
    // BIOMETRIC_WEAK.
    boolean isStrong = BiometricHelper.getInstance().getBiometricStrength(activity).equals("strong");

    BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder()
    .setConfirmationRequired(false);

    if (info.description != null) {
      builder.setDescription(info.description);
    }
    if (info.subtitle != null) {
      builder.setSubtitle(info.subtitle);
    }
    if (info.title != null) {
      builder.setTitle(info.title);
    }
    // Device credential is never allowed here, so the library requires negative-button text every
    // time.
    builder.setNegativeButtonText(info.negativeButtonText);
    builder.setAllowedAuthenticators(isStrong ? BiometricManager.Authenticators.BIOMETRIC_STRONG : BiometricManager.Authenticators.BIOMETRIC_WEAK);

    return builder.build();
  }

  private PromptInfo parsePromptConfig(String data) throws PromptConfigException {
    try {
      JSONObject obj = new JSONObject(data);

      return new PromptInfo(obj);
    } catch (JSONException err) {
      String message = err.getLocalizedMessage();

      // For example, "No value for title" becomes a message saying the required 'title' property
      // is missing, followed by a docs pointer. Other JSON errors keep their message.
      if (message.contains("No value for ")) {
        message = String.format(
          "Config object is missing the required '%s' property. [Docs: https://ionic.io/docs/identity-vault/interfaces/promptconfig]",
          message.replace("No value for ", "")
        );

        throw new PromptConfigException(message);
      }

      throw new PromptConfigException(err.getLocalizedMessage());
    }
  }

  /**
   * Groups the codes the same way the vault prompt activity does, but returns Prompt* exceptions
   * and has no vault to notify. Both lockout codes are recorded on BiometricHelper before
   * PromptLockedOutException is built.
   */
  private void handleAuthError(int errorCode, CharSequence errString) {
    PromptException err;
    switch (errorCode) {
      case BiometricPrompt.ERROR_CANCELED:
      case BiometricPrompt.ERROR_USER_CANCELED:
      case BiometricPrompt.ERROR_NEGATIVE_BUTTON: {
        err = new UserCancelledException();
        break;
      }
      case BiometricPrompt.ERROR_HW_NOT_PRESENT: {
        err = new PromptUnavailableException();
        break;
      }
      case BiometricPrompt.ERROR_NO_BIOMETRICS:
      case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL: {
        err = new PromptNotSetUpException();
        break;
      }
      case BiometricPrompt.ERROR_LOCKOUT_PERMANENT: {
        BiometricHelper.instance.setAuthenticated();

        err = new PromptLockedOutException();
        break;
      }
      case BiometricPrompt.ERROR_LOCKOUT: {
        BiometricHelper.instance.markAuthenticated();

        err = new PromptLockedOutException();
        break;
      }
      default: {
        err = new PromptException(errString.toString());
      }
    }

    Intent data = new Intent();
    JSONObject obj = ErrorJsonSerializer.serialize(err);
    data.putExtra("errorJson", obj.toString());
    this.setResult(RESULT_CANCELED, data);
    this.finish();
  }

  private void authenticate() {
    try {
      // When BiometricHelper reports isAuthenticated, the prompt is not shown and
      // PromptLockedOutException is returned through the catch below.
      if (BiometricHelper.getInstance().isAuthenticated()) {
        throw new PromptLockedOutException();
      }

      this.prompt.authenticate(this.promptInfo);
    } catch (PromptException err) {
      System.out.println(err.getCode());
      Intent data = new Intent();
      JSONObject obj = ErrorJsonSerializer.serialize(err);
      data.putExtra("errorJson", obj.toString());
      this.setResult(RESULT_CANCELED, data);
      this.finish();
    }
  }
}
