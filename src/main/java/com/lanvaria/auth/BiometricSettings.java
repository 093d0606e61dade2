package com.lanvaria.auth;

/**
 * Process-wide settings of the authentication prompt; its caller fills them before it starts
 * BiometricActivity. The defaults are those of the vault prompt.
 */
public final class BiometricSettings {
    private static final BiometricSettings INSTANCE = new BiometricSettings();

    public boolean useSplash;
    public String title = "Please Authenticate";
    public String subtitle;
    public String description;
    public String negativeButtonText = "Cancel";
    public boolean deviceCredentialAllowed;

    public static BiometricSettings getInstance() {
        return INSTANCE;
    }
}
