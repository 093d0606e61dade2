/*
 * Its getCode of 8 becomes the "code" field that ErrorJsonSerializer writes.
 */
package com.lanvaria.IdentityVault;

/**
 * No biometric hardware.
 */
class PromptUnavailableException extends PromptException {
  @Override
  public int getCode() {
    return 8;
  }
}
