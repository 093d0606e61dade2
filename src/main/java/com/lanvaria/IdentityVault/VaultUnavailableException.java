/*
 * Vault error with code 8, built without a message.
 */
package com.lanvaria.IdentityVault;

class VaultUnavailableException extends VaultException {
  @Override
  public int getCode() {
    return 8;
  }
}
