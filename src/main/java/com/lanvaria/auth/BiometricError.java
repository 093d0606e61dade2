package com.lanvaria.auth;

/**
 * Error of the authentication prompt; its codes follow the vault's error codes.
 */
public class BiometricError extends Exception {
    public int getCode() {
        return 0;
    }
}
