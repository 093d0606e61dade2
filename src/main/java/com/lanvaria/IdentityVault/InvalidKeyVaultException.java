/*
 * Vault error with code 19, raised when the keystore key is rejected.
 */
package com.lanvaria.IdentityVault;

class InvalidKeyVaultException extends VaultException {

  InvalidKeyVaultException(String message) {
    super(message);
  }

  @Override
  public int getCode() {
    return 19;
  }
}
