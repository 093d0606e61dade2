/*
 * Vault exception whose getCode returns 15; Strong and Weak device-security vaults throw it from
 * unlockSession.
 */
package com.lanvaria.IdentityVault;

class PasscodeNotSetException extends VaultException {
        @Override
        public int getCode() { return 15; }
    }
