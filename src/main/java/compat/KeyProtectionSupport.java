package compat;

import android.os.Build;

/**
 * Availability guard called before android.security.keystore.KeyProtection is built (API 23+).
 */
public final class KeyProtectionSupport {
    private KeyProtectionSupport() {
    }

    public static boolean check() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
