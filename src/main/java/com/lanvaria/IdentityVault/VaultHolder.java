package com.lanvaria.IdentityVault;

/*
 * Holds a single vault instance in a static field.
 */
public abstract class VaultHolder {
  /*
   * instance is the vault that is held in memory
   */
  public static BaseVault instance = null;
}
