/*
 * Plain Throwable carrying only a message; it is not a VaultException and has no code.
 */
package com.lanvaria.IdentityVault;

class VaultThrowable extends Throwable {
  VaultThrowable(String message) {
    super(message);
  }
}
