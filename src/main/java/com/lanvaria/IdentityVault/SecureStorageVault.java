package com.lanvaria.IdentityVault;

/**
 * Vault type "SecureStorage" with strength "None"; lockVault does nothing.
 */
public class SecureStorageVault extends BaseVault {
  public SecureStorageVault(VaultConfig config, androidx.appcompat.app.AppCompatActivity activity) {
    super(config, activity);
  }

  @Override
  public void lockVault(boolean isPlugin) {
  }

  @Override
  public void unlockSession(boolean forceAccess) {
    // Loads only when isLocked() holds and the vault either exists or forceAccess is set.
    if (this.isLocked() && (this.exists() || forceAccess)) {
      super.unlockSession(forceAccess);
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
