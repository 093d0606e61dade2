/*
 * Raised when passphrase decryption fails its padding check; getCode reports 6.
 */
package com.lanvaria.IdentityVault;

class BadPasscodeError extends VaultException {
  @Override
  public int getCode() {
    return 6;
  }
}
