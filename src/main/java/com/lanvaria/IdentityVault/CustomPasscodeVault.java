/*
 * A vault locked by a user-set passcode: its password must be set before any unlock that would
 * load or create data, and failed unlocks count toward a wipe limit taken from config.
 */
package com.lanvaria.IdentityVault;

import androidx.appcompat.app.AppCompatActivity;

public class CustomPasscodeVault extends BaseVault {


  public CustomPasscodeVault(VaultConfig config, AppCompatActivity context) {
    super(config, context);
    maxUnlockAttempts = this.config.customPasscodeInvalidUnlockAttempts;
  }

  @Override
  protected String getStrength() {
    return "None";
  }

  @Override
  protected String getVaultType() {
    return "CustomPasscode";
  }

  @Override
  public void unlockSession(boolean force) {
    try {
      if (isLocked()) {
        boolean exists = exists();
        // The argument is true when nothing is stored yet, so a new passcode is needed rather than
        // an existing one.
        if ((exists || force) && password == null) {
          throw new PasscodeSetRequiredException(!exists);
        }
      }
      super.unlockSession(force);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
    throw (T) exception;
  }
}
