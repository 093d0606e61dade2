package com.lanvaria.auth;

/**
 * No biometrics or device credential enrolled.
 */
public class NotEnrolledError extends BiometricError {
    @Override
    public int getCode() {
        return 5;
    }
}
