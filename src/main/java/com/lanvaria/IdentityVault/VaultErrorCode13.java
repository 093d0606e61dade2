/*
 * Vault exception subtype whose getCode reports numeric code 13.
 */
package com.lanvaria.IdentityVault;

class VaultErrorCode13 extends VaultException {
  @Override
  public int getCode() {
    return 13;
  }
}
