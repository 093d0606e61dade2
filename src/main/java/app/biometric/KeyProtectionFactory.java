/*
 * Static helper that returns a new KeyProtection.Builder for the given purpose flags.
 */
package app.biometric;

import android.security.keystore.KeyProtection;

public abstract class KeyProtectionFactory {
    public static KeyProtection.Builder newKeyProtectionBuilder(int purpose){
        return new KeyProtection.Builder(purpose);
    }
}
