package com.lanvaria.IdentityVault;

/**
 * Error of the prompt that is not tied to a vault; it carries the vault error codes, so it
 * serializes to the same JSON.
 */
class PromptException extends VaultException {
  PromptException(String message) {
    super(message);
  }

  PromptException() {
  }
}
