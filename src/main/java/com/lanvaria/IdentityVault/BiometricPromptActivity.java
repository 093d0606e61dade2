/*
 * Shows a biometric or device-credential prompt for one vault and hands the outcome back to
 * whoever started this activity through setResult. onCreate prepares the window, picks the vault,
 * builds the BiometricPrompt and its PromptInfo, and then calls authenticate. For a
 * DeviceSecurityStrongVault the prompt carries a keystore Cipher, and on success that unlocked
 * cipher is handed to the vault. A DeviceSecurityWeakVault is only marked authenticated. Each
 * handled failure becomes a VaultException that is serialized to JSON under "errorJson" and
 * returned with RESULT_CANCELED, after which the activity finishes. The BiometricHelper singleton
 * is read before prompting, updated on lockout errors and cleared on success.
 */
package com.lanvaria.IdentityVault;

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

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class BiometricPromptActivity extends AppCompatActivity {
  private BiometricPrompt prompt;
  private BiometricPrompt.PromptInfo promptInfo;
  private BaseVault session;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Theme and window flags are applied before super.onCreate, because a theme set afterwards
    // does not reach the window. With hide-screen-on-background set but the hardware flag false, a
    // splash background sits behind the prompt. If that lookup or setup throws, or the hardware flag
    // is true, the window is dimmed instead.
    if (BiometricHelper.getInstance().isHideScreenOnBackground()) {
      if (!BiometricHelper.getInstance().isHardwareAvailable()) {
        try {
          int res = BiometricPromptActivity.this.getResources().getIdentifier("splash", "drawable", getPackageName());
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
    // The "key" extra names the vault to load, but the VaultHolder check below can replace this
    // choice.
    String key = data.getStringExtra("key");
    this.session = VaultManager.getVaultByKey(key);

    // prefer the vault currently being unlocked while it still needs authentication
    if (VaultHolder.instance != null) {
      BaseVault instance = VaultHolder.instance;
      // A strong vault whose cipher is still null has not been unlocked yet, so it takes the place
      // of the keyed vault. The two instanceof checks are separate, so each vault type is tested
      // independently.
      if (instance instanceof DeviceSecurityStrongVault) {
        DeviceSecurityStrongVault dStrongInstance = (DeviceSecurityStrongVault) instance;
        if (dStrongInstance.cipher == null) {
          this.session = dStrongInstance;
        }
      }
      if (instance instanceof DeviceSecurityWeakVault) {
        DeviceSecurityWeakVault dWeakInstance = (DeviceSecurityWeakVault) instance;
        if (!dWeakInstance.isAuthenticated()) {
          this.session = dWeakInstance;
        }
      }
    }

    // A null title keeps a title label from showing above the prompt.
    this.setTitle(null);

    // On recreation the prompt is rebuilt, which reattaches the callback to the authentication
    // still showing, but not restarted, so one authentication is not issued twice.
    this.prompt = createBiometricPrompt();
    if (savedInstanceState != null) {
      return;
    }

    this.promptInfo = buildPromptInfo(this.session.config);

    authenticate();
  }

  private BiometricPrompt createBiometricPrompt() {
    // Callbacks are posted to the main looper, so handleAuthError and handleAuthSuccess call
    // setResult and finish on the UI thread.
    Executor executor = new Handler(Looper.getMainLooper())::post;

    BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
      @Override
      public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        BiometricPromptActivity.this.handleAuthError(errorCode, errString);
      }

      @Override
      public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // handleAuthSuccess can throw while handing the cipher over; that failure goes back to the
        // caller in the same errorJson and RESULT_CANCELED form as a prompt error.
        try {
          BiometricPromptActivity.this.handleAuthSuccess(result);
        } catch (VaultException err) {
          Intent data = new Intent();
          JSONObject obj = ErrorJsonSerializer.serialize(err);
          data.putExtra("errorJson", obj.toString());
          BiometricPromptActivity.this.setResult(RESULT_CANCELED, data);
          BiometricPromptActivity.this.finish();
        }
      }
    };

    return new BiometricPrompt(BiometricPromptActivity.this, executor, callback);
  }

  /**
   * Maps the vault's deviceSecurityType to a set of allowed authenticators. For example,
   * "Biometrics" on a strong vault allows only BIOMETRIC_STRONG and sets a negative button. Any
   * other type string leaves the authenticators at the builder's default. Strong vaults
   * authenticate with a CryptoObject, and no branch gives them BIOMETRIC_WEAK.
   */
  private BiometricPrompt.PromptInfo buildPromptInfo(VaultConfig cfg) {
    // Strength here comes from the vault's class, not from what the device hardware reports.
    boolean isStrong = session instanceof DeviceSecurityStrongVault;
    BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder()
      .setConfirmationRequired(false);

    if (cfg.biometricsPromptDescription != null) {
      builder.setDescription(cfg.biometricsPromptDescription);
    }
    if (cfg.biometricsPromptSubtitle != null) {
      builder.setSubtitle(cfg.biometricsPromptSubtitle);
    }
    if (cfg.biometricsPromptTitle != null) {
      builder.setTitle(cfg.biometricsPromptTitle);
    }
    // The type is read from session.config; when onCreate calls this method, that is the same
    // object passed in as cfg.
    if (session.config.deviceSecurityType.equals("SystemPasscode")) {
      if (!isStrong) {
        builder.setAllowedAuthenticators(BiometricManager.Authenticators.DEVICE_CREDENTIAL | BiometricManager.Authenticators.BIOMETRIC_WEAK);
      } else {
        builder.setAllowedAuthenticators(BiometricManager.Authenticators.DEVICE_CREDENTIAL);
      }
    } else if (session.config.deviceSecurityType.equals("Biometrics")) {
      builder.setAllowedAuthenticators(isStrong ? BiometricManager.Authenticators.BIOMETRIC_STRONG : BiometricManager.Authenticators.BIOMETRIC_WEAK);
      // Only this branch sets negative-button text, because the library rejects that text when
      // DEVICE_CREDENTIAL is allowed and needs it when it is not.
      builder.setNegativeButtonText(cfg.biometricsNegativeButtonText);
    } else if (session.config.deviceSecurityType.equals("Both")) {
      if (!isStrong) {
        builder.setAllowedAuthenticators(BiometricManager.Authenticators.DEVICE_CREDENTIAL | BiometricManager.Authenticators.BIOMETRIC_WEAK);
      } else {
        builder.setAllowedAuthenticators(BiometricManager.Authenticators.DEVICE_CREDENTIAL | BiometricManager.Authenticators.BIOMETRIC_STRONG);
      }
    }

    return builder.build();
  }

  /**
   * Turns the platform error code into a vault error. Any cancel maps to VaultErrorCode13, missing
   * hardware to VaultUnavailableException, no enrolment or no credential to VaultErrorCode5, and
   * both lockouts to VaultErrorCode17 after the lockout is recorded on BiometricHelper. Other
   * codes keep the platform's message text. The vault is told through notifyError before the
   * result is returned to the caller.
   */
  private void handleAuthError(int errorCode, CharSequence errString) {
    VaultException err;
    switch (errorCode) {
      case BiometricPrompt.ERROR_CANCELED:
      case BiometricPrompt.ERROR_USER_CANCELED:
      case BiometricPrompt.ERROR_NEGATIVE_BUTTON: {
        err = new VaultErrorCode13();
        break;
      }
      case BiometricPrompt.ERROR_HW_NOT_PRESENT: {
        err = new VaultUnavailableException();
        break;
      }
      case BiometricPrompt.ERROR_NO_BIOMETRICS:
      case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL: {
        err = new VaultErrorCode5();
        break;
      }
      case BiometricPrompt.ERROR_LOCKOUT_PERMANENT: {
        // A permanent lockout calls setAuthenticated, while a temporary lockout calls
        // markAuthenticated.
        BiometricHelper.instance.setAuthenticated();

        err = new VaultErrorCode17();
        break;
      }
      case BiometricPrompt.ERROR_LOCKOUT: {
        BiometricHelper.instance.markAuthenticated();

        err = new VaultErrorCode17();
        break;
      }
      default: {
        err = new VaultException(errString.toString());
      }
    }
    this.session.notifyError(err);
    Intent data = new Intent();
    JSONObject obj = ErrorJsonSerializer.serialize(err);
    data.putExtra("errorJson", obj.toString());
    this.setResult(RESULT_CANCELED, data);
    this.finish();
  }

  private void handleAuthSuccess(@NonNull BiometricPrompt.AuthenticationResult result) throws VaultException {
    // DevicePlugin makes the same call when the system broadcasts a fingerprint lockout reset.
    BiometricHelper.instance.clearAuthentication();

    if (this.session instanceof DeviceSecurityStrongVault) {
      DeviceSecurityStrongVault vault = (DeviceSecurityStrongVault) this.session;
      // authenticate passed a CryptoObject for strong vaults, so the result holds the cipher the
      // user's authentication has now unlocked.
      vault.setCipher(result.getCryptoObject().getCipher());
    } else if (this.session instanceof DeviceSecurityWeakVault) {
      DeviceSecurityWeakVault vault = (DeviceSecurityWeakVault) this.session;
      vault.setAuthenticated();
    }

    this.setResult(RESULT_OK);
    this.finish();
  }

  /**
   * Picks the cipher for a strong vault. If the vault already has keys, it uses a decrypt cipher
   * built from the stored IV. Otherwise, if encrypted master-key data exists, it uses a decrypt
   * cipher built from that data's IV. With neither, it uses an encrypt cipher so a new key can be
   * stored. Any other vault type gets a prompt without a crypto object.
   */
  private void authenticate() {
    try {
      // When BiometricHelper reports isAuthenticated, this throws straight into the catch below,
      // so VaultErrorCode17 is returned without showing a prompt.
      if (BiometricHelper.getInstance().isAuthenticated()) throw new VaultErrorCode17();
      if (this.session instanceof DeviceSecurityStrongVault) {
        DeviceSecurityStrongVault s = (DeviceSecurityStrongVault) this.session;
        Cipher cipher;
        if (s.hasKeys()) {
          String iv = s.getIv();
          cipher = KeystoreCrypto.getDecryptCipher(this.session.biometricKeyAlias, iv);
        } else {
          EncryptedVaultData data = s.getMasterKey();
          if (data != null) {
            cipher = KeystoreCipher.getDecryptCipher(this.session.biometricKeyAlias, this.session.config.deviceSecurityType, data.iv, this);
          } else {
            cipher = KeystoreCipher.getEncryptCipher(this.session.biometricKeyAlias, this.session.config.deviceSecurityType, this);
          }
        }
        this.prompt.authenticate(this.promptInfo, new BiometricPrompt.CryptoObject(cipher));
      } else {
        this.prompt.authenticate(this.promptInfo);
      }
    } catch (VaultException err) {
      // A VaultLockedException wipes the vault and deletes its keystore key before the error is
      // reported. If that cleanup fails, it is only printed, and the error report still goes
      // ahead.
      if (err instanceof VaultLockedException) {
        try {
          this.session.wipe();
          KeystoreCipher.deleteKey(this.session.biometricKeyAlias);
        } catch (VaultException e) {
          e.printStackTrace();
        }
      }
      this.session.notifyError(err);
      System.out.println(err.getCode());
      Intent data = new Intent();
      JSONObject obj = ErrorJsonSerializer.serialize(err);
      data.putExtra("errorJson", obj.toString());
      this.setResult(RESULT_CANCELED, data);
      this.finish();
    }
  }
}
