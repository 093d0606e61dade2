/*
 * Vault exception subtype whose getCode reports numeric code 5.
 */
package com.lanvaria.IdentityVault;

class VaultErrorCode5 extends VaultException {
  @Override
  public int getCode() {
    return 5;
  }
}
