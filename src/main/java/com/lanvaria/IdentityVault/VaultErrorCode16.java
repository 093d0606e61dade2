/*
 * Vault exception subtype whose getCode reports numeric code 16.
 */
package com.lanvaria.IdentityVault;

class VaultErrorCode16 extends VaultException {
  @Override
  public int getCode() {
    return 16;
  }
}
