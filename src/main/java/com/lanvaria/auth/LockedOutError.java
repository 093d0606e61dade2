/*
 * Code 17 matches PromptLockedOutException; BiometricErrors.toJson writes it as "code".
 */
package com.lanvaria.auth;

/**
 * Biometrics locked out.
 */
public class LockedOutError extends BiometricError {
    @Override
    public int getCode() {
        return 17;
    }
}
