/*
 * Its getCode of 17 becomes the "code" field that ErrorJsonSerializer writes.
 */
package com.lanvaria.IdentityVault;

/**
 * Biometrics locked out.
 */
class PromptLockedOutException extends PromptException {
  @Override
  public int getCode() {
    return 17;
  }
}
