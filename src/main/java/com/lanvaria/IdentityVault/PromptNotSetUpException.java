package com.lanvaria.IdentityVault;

/**
 * No biometrics or device credential enrolled.
 */
class PromptNotSetUpException extends PromptException {
  @Override
  public int getCode() {
    return 5;
  }
}
