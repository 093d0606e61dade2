/*
 * Code 8 matches PromptUnavailableException; BiometricErrors.toJson writes it as "code".
 */
package com.lanvaria.auth;

/**
 * No biometric hardware.
 */
public class HardwareNotPresentError extends BiometricError {
    @Override
    public int getCode() {
        return 8;
    }
}
