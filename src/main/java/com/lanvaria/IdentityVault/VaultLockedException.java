/*
 * Vault exception whose getCode returns 4; it adds no fields.
 */
package com.lanvaria.IdentityVault;

class VaultLockedException extends VaultException {
        @Override
        public int getCode() { return 4; }
    }
