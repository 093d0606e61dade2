package com.lanvaria.IdentityVault;

/**
 * Vault type "SecureStorage" with strength "None"; lockVault does nothing.
 */
public class SecureStorageVault extends BaseVault {
  public SecureStorageVault(VaultConfig config, androidx.appcompat.app.d_2 activity) {
    super(config, activity);
  }

  @Override
  public void lockVault(boolean isPlugin) {
  }

  @Override
  public void lockSession(boolean autoLock) {
    // Locks only when isLocked() holds and the vault either exists or autoLock is set.
    if (this.isLocked() && (this.exists() || autoLock)) {
      this.lock();
    }
  }

  @Override
  protected String getStrength() {
    return "None";
  }

  @Override
  protected String getVaultType() {
    return "SecureStorage";
  }
}
