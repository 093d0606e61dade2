/*
 * Carries the config of an invalidated device-security vault; getCode returns 20.
 */
package com.lanvaria.IdentityVault;

class VaultConfigChangedException extends VaultException {
        VaultConfig config;

        VaultConfigChangedException(VaultConfig config) {
            this.config = config;
        }
        @Override
        public int getCode() { return 20; }
    }
