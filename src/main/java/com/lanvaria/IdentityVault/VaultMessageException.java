/*
 * A VaultThrowable subtype whose only constructor passes its message straight up.
 */
package com.lanvaria.IdentityVault;

class VaultMessageException extends VaultThrowable {
  VaultMessageException(String message) {
    super(message);
  }
}
