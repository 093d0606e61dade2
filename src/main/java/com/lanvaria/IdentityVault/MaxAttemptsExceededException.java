/*
 * Vault error with code 7, raised once failed passcode unlocks force a wipe.
 */
package com.lanvaria.IdentityVault;

class MaxAttemptsExceededException extends VaultException {


  @Override
  public int getCode() {
    return 7;
  }
}
