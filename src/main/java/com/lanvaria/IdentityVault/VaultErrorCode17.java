/*
 * Vault exception subtype whose getCode reports numeric code 17.
 */
package com.lanvaria.IdentityVault;

class VaultErrorCode17 extends VaultException {
  @Override
  public int getCode() {
    return 17;
  }
}
