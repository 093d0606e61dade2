package com.lanvaria.IdentityVault;

import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.biometric.BiometricHelper;

public abstract class VaultFactory {

  /**
   * Chooses the vault class from config.deviceSecurityType. The device availability checks run
   * only when checkDevice is false.
   */
  public static BaseVault create(
    AppCompatActivity activity,
    VaultConfig config,
    BiometricHelper helper,
    boolean checkDevice
  ) throws VaultErrorCode11, VaultErrorCode13, VaultErrorCode16 {


    // Any value other than "strong" is handled as weak biometrics.
    String biometricStrength = helper.getBiometricStrength(activity);
    boolean isStrongBiometrics = biometricStrength.equals("strong");

    // A strong vault needs Android 11 or newer
    boolean supportsStrongVault = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;

    if (config.deviceSecurityType.equals("Biometrics")) {
      if (!checkDevice) {
        if (!helper.isStrongBiometricAvailable(activity)) {
          throw new VaultErrorCode13();
        }
      }
      if (isStrongBiometrics) {
        return new DeviceSecurityStrongVault(config, activity);
      } else {
        return new DeviceSecurityWeakVault(config, activity);
      }
    } else if (config.deviceSecurityType.equals("SystemPasscode")) {
      if (!checkDevice) {
        if (!helper.isDeviceSecure(activity)) {
          throw new VaultErrorCode11();
        }
      }

      if (supportsStrongVault) {
        // Android 11+ gets a DeviceSecurityStrongVault
        return new DeviceSecurityStrongVault(config, activity);
      } else {
        // Reject; 'Both' never switches to 'SystemPasscode' on devices below Android 11
        Log.d("IV", "Device does not support SystemPasscode only");
        throw new VaultErrorCode16();
      }
    } else if (config.deviceSecurityType.equals("Both")) {
      if (!checkDevice) {
        if (!helper.isDeviceSecure(activity) && !helper.isStrongBiometricAvailable(activity)) {
          throw new VaultErrorCode13(); // Neither SystemPasscode nor Biometrics is available
        }
      }


      // Create based on the configured preference
      if (config.biometricsPreferStrongVault.equals("StrongVault")) {
        if (isStrongBiometrics) {
          if (supportsStrongVault) {
            // Device supports a DeviceSecurityStrongVault, strong Biometrics and the preference was for 'StrongVault', so use it
            return new DeviceSecurityStrongVault(config, activity);
          } else {
            // Device does not have a DeviceSecurityStrongVault, switch deviceSecurityType to 'Biometrics'
            Log.d("IV", "Device does not support deviceSecurityType 'Both' option, using the StrongVault preference and setting deviceSecurityType to 'Biometrics'");
            // Changes the caller's config and recurses once. The Biometrics branch never recurses,
            // so this ends.
            config.deviceSecurityType = "Biometrics";
            return VaultFactory.create(activity, config, helper, checkDevice);
          }
        } else {
          if (supportsStrongVault) {
            // Device does not support strong Biometrics, but did support a DeviceSecurityStrongVault, because the 'StrongVault' preference
            // was set, switch deviceSecurityType to 'SystemPasscode'
            Log.d("IV", "Device does not have Strong Biometrics, using the StrongVault preference and setting deviceSecurityType to 'SystemPasscode'");
            config.deviceSecurityType = "SystemPasscode";
            // supportsStrongVault is true here, so the SystemPasscode branch returns a strong
            // vault and does not throw VaultErrorCode16.
            return VaultFactory.create(activity, config, helper, checkDevice);
          } else {
            // Device did not support a strong vault, but the preference was for a StrongVault anyway, so provide a weak vault
            Log.d("IV", "Device does not support a strong vault. Providing a weak vault");
            return new DeviceSecurityWeakVault(config, activity);
          }
        }
      } else {
        // Without the StrongVault preference, missing strong biometrics always gives a weak vault,
        // even on Android 11+.
        if (isStrongBiometrics) {
          if (supportsStrongVault) {
            return new DeviceSecurityStrongVault(config, activity);
          } else {
            Log.d("IV", "Device does not support deviceSecurityType 'Both' option, using the SystemPasscode preference and providing a weak vault");
            return new DeviceSecurityWeakVault(config, activity);
          }
        } else {
          Log.d("IV", "Device does not support a strong vault. Providing a weak vault");
          return new DeviceSecurityWeakVault(config, activity);
        }
      }

    } else {
      // not 'Biometrics', 'SystemPasscode' or 'Both', defaulting to a DeviceSecurityWeakVault.
      return new DeviceSecurityWeakVault(config, activity);
    }
  }
}
