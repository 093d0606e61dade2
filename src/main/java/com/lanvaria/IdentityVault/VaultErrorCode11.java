/*
 * Vault exception subtype whose getCode reports numeric code 11.
 */
package com.lanvaria.IdentityVault;

class VaultErrorCode11 extends VaultException {
  @Override
  public int getCode() {
    return 11;
  }
}
