package com.lanvaria.auth;

/**
 * The prompt was cancelled or its negative button pressed.
 */
public class CanceledError extends BiometricError {
    @Override
    public int getCode() {
        return 13;
    }
}
