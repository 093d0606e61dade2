package com.lanvaria.IdentityVault;

/**
 * The prompt was cancelled or its negative button pressed.
 */
class UserCancelledException extends PromptException {
  @Override
  public int getCode() {
    return 13;
  }
}
