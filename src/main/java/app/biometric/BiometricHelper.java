/*
 * Process-wide singleton that answers questions about biometric and keystore capability and tracks
 * whether the user counts as authenticated. Each capability check (supported types, strength,
 * keyguard, hardware keystore) queries PackageManager, BiometricManager, KeyguardManager or
 * AndroidKeyStore afresh on every call. Authentication state lives in two fields: a sticky flag
 * set by setAuthenticated and a timestamp set by markAuthenticated. isAuthenticated checks the
 * flag first and then a 30-second window on the timestamp, and clearAuthentication resets both.
 * The hide-screen and hardware-available flags are only stored and read back.
 */
package app.biometric;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.biometric.BiometricManager;

import java.security.KeyStore;
import java.util.Date;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

import org.json.JSONArray;

public class BiometricHelper {
    /**
     * Created on the first call to getInstance and reused after that.
     */
    public static BiometricHelper instance;
    private final String tag = "Device";
    private boolean hideScreenOnBackground = false;
    private boolean hardwareAvailable = false;
    /**
     * Sticky flag: while true, isAuthenticated returns true regardless of elapsed time.
     */
    private boolean authenticated = false;
    /**
     * Start of the timed authentication window; null means no window is open.
     */
    private Date lastAuthTime = null;

    private BiometricHelper()
    {

    }

    /**
     * Below API 23 this returns false without querying; otherwise KeyguardManager reports whether
     * the keyguard is secured.
     */
    private boolean isKeyguardSecured(Context ctx) {
        if (Build.VERSION.SDK_INT < 23) return  false;
        KeyguardManager keyguardManager = ctx.getSystemService(KeyguardManager.class);
        return keyguardManager.isKeyguardSecure();
    }

    public static BiometricHelper getInstance() {
        if (instance == null) {
            instance = new BiometricHelper();
        }

        return instance;
    }

    public void clearAuthentication() {
        authenticated = false;
        lastAuthTime = null;
    }

    /**
     * Builds a JSON array of type names in the order fingerprint, iris, face, with each name at
     * most once. Iris and face fall back to checking whether a specific vendor service package is
     * installed, while fingerprint is only checked on API 23 and up.
     */
    public JSONArray getSupportedTypes(Activity activity) {
        JSONArray types = new JSONArray();
        PackageManager packageManager = activity.getPackageManager();
        if(Build.VERSION.SDK_INT >= 23){
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                types.put("fingerprint");
            }
        }
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS)) {
            types.put("iris");
        } else{
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, so
                // reaching the next line means it is installed.
                packageManager.getPackageInfo("com.samsung.android.server.iris", PackageManager.GET_META_DATA);
                types.put("iris");
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)) {
            types.put("face");
        }else{
            try {
                packageManager.getPackageInfo("com.samsung.android.bio.face.service", PackageManager.GET_META_DATA);
                types.put("face");
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        return types;
    }

    /**
     * Returns "strong" only when BIOMETRIC_STRONG authentication is currently possible; any other
     * status, such as no enrolment or no hardware, and every device below API 23 give "weak".
     */
    public String getBiometricStrength(Activity activity){
        if(Build.VERSION.SDK_INT >= 23){
            BiometricManager biometricManager = BiometricManager.from(activity.getApplicationContext());

            int canAuth = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);

            return canAuth == BiometricManager.BIOMETRIC_SUCCESS ? "strong" : "weak";
        }
        return "weak";
    }

    /**
     * Probes by generating a throwaway AES/CBC/PKCS7 key under a fixed alias, reading its KeyInfo
     * and then deleting it. Any exception during the probe yields false.
     */
    public boolean supportsHardwareKeystore(Context context) {
        try {
            if (Build.VERSION.SDK_INT < 23) {
                return false;
            }

            String alias = "iv_test_key";
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            SecretKey key = (SecretKey) keyStore.getKey(alias, null);

            // Removes a key left by an earlier probe, so that generation starts from an empty
            // entry.
            if (key != null) keyStore.deleteEntry(alias);

            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(false)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            if (Build.VERSION.SDK_INT < 28) {
                keyGenerator.init(builder.build());
            } else {
                // On API 28 and up, StrongBox backing is requested only when the device declares
                // the StrongBox feature; requesting it without that support makes key generation
                // throw.
                builder.setIsStrongBoxBacked(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE));
                keyGenerator.init(builder.build());
            }

            SecretKey secretKey = keyGenerator.generateKey();
            SecretKeyFactory factory = SecretKeyFactory.getInstance(secretKey.getAlgorithm(), "AndroidKeyStore");
            KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(secretKey, KeyInfo.class);

            // This is read from the keystore's own report on the generated key, so it reflects
            // where this device actually keeps keys.
            boolean isHardware = keyInfo.isInsideSecureHardware();

            // The probe key is removed before returning. If an exception skips this step, the next
            // probe deletes the leftover entry first.
            keyStore.deleteEntry(alias);

            return isHardware;
        } catch (Exception ex) {
            System.out.println(ex.getLocalizedMessage());
        }

        return false;
    }

    /**
     * True only on API 23 and up when strong biometric authentication is currently possible, so it
     * agrees with getBiometricStrength returning "strong".
     */
    public boolean isStrongBiometricAvailable(Activity activity){
        if(Build.VERSION.SDK_INT >= 23){
            BiometricManager biometricManager = BiometricManager.from(activity.getApplicationContext());
            // This uses canAuthenticate() with the BIOMETRIC_STRONG authenticator, like
            // getBiometricStrength.
            return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS;
        }else{
            Log.d(this.tag,"Android Version less than M: Biometrics Not Enabled");
            return false;
        }
    }

    /**
     * A secured keyguard is required first. On API 23 and up, any canAuthenticate status except
     * missing hardware is accepted, so no enrolment still passes, provided getSupportedTypes
     * reports at least one type.
     */
    public boolean canAuthenticateWithBiometrics(Activity activity){
        if(!isKeyguardSecured(activity.getApplicationContext())){
            Log.d(this.tag,"Keychain Auth Unavailable: Biometrics Unavailable");
            return false;
        }
        if(Build.VERSION.SDK_INT >= 23){
            BiometricManager biometricManager = BiometricManager.from(activity.getApplicationContext());
            return biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE && getSupportedTypes(activity).length() != 0;
        }else{
            Log.d(this.tag,"Android Version less than M: Biometrics Unavailable");
            return false;
        }
    }

    /**
     * Unlike isKeyguardSecured, this uses KeyguardManager.isDeviceSecure, which counts only a PIN,
     * pattern or password and not a SIM lock; below API 23 it returns false.
     */
    public boolean isDeviceSecure(Activity activity){
        if(Build.VERSION.SDK_INT >= 23){
            KeyguardManager km = (KeyguardManager)activity.getSystemService(Context.KEYGUARD_SERVICE);
            return km.isDeviceSecure();
        }else{
            Log.d(this.tag,"Android Version less than M: Biometrics Not Enabled");
            return false;
        }
    }

    public boolean isHardwareAvailable() {
        return hardwareAvailable;
    }

    /**
     * Sets two separate flags in one call; the second argument is what isHardwareAvailable later
     * returns, and nothing in this class computes it.
     */
    public void setHideScreenOnBackground(boolean hide, boolean secured) {
        hideScreenOnBackground = hide;
        hardwareAvailable = secured;
    }

    public void setAuthenticated() {
        this.authenticated = true;
    }

    /**
     * Opens a 30-second window measured by isAuthenticated; calling again restarts the window from
     * now.
     */
    public void markAuthenticated() {
        this.lastAuthTime = new Date();
    }

    public boolean isAuthenticated() {
        if (this.authenticated) return true;
        if (this.lastAuthTime == null) return false;

        long lastDelta = new Date().getTime() - this.lastAuthTime.getTime();
        // Taking the absolute value means a clock moved backward by more than 30 seconds also
        // expires the window.
        lastDelta = Math.abs(lastDelta);

        // Example: marked at t=0 ms and checked at t=30001 ms, 30001 > 30000, so both fields are
        // cleared and false is returned; at exactly 30000 ms it is still true.
        if (lastDelta > 30000) {
            clearAuthentication();
            return false;
        }

        return true;
    }

    public boolean isHideScreenOnBackground() {
        return hideScreenOnBackground;
    }
}
