/*
 * Vault exception with code 3 that passes its message to the superclass.
 */
package com.lanvaria.IdentityVault;

class VaultStateException extends VaultException {
        VaultStateException(String msg) {
            super(msg);
        }
        @Override
        public int getCode() { return 3; }
    }
