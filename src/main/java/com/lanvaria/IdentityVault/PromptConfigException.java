package com.lanvaria.IdentityVault;

/**
 * The prompt's configuration is missing or invalid.
 */
class PromptConfigException extends PromptException {
  PromptConfigException(String message) {
    super(message);
  }

  @Override
  public int getCode() {
    return 3;
  }
}
