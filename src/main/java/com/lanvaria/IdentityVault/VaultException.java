/*
 * Checked base vault error with an optional message, code 0 by default, and optional extras.
 */
package com.lanvaria.IdentityVault;

import java.util.HashMap;

class VaultException extends Throwable {

    VaultException(String message) {
        super(message);
    }

    VaultException() {

    }

    public int getCode () {
        return 0;
    }

    public HashMap extras;

}
