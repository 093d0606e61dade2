/*
 * Manages the master password of a device-security vault backed by keystore ciphers. setCipher
 * stores the cipher it is given. It then either decrypts the master password found under "mk" in
 * the data preferences or, when none is stored, generates a 64-character one and writes it back
 * encrypted with that same cipher. unlockSession hands off to the base class, but first produces a
 * fresh master password through KeystoreCrypto when no cipher was set, and again when the keystore
 * pair is gone. Keystore presence is judged by two aliases derived from biometricKeyAlias, and
 * wipe deletes both.
 */
package com.lanvaria.IdentityVault;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device-security vault whose master password is kept encrypted under "mk" in the data prefs.
 * cipher and masterPassword live only in memory and are cleared on lock and wipe. While
 * invalidated, save() and unlockSession() throw.
 */
public class DeviceSecurityStrongVault extends BaseVault {
    /**
     * Set by setCipher or setupEncryption2; depending on the branch it holds UTF-8 text, Base64
     * text or a KeystoreCrypto hash.
     */
    protected String masterPassword;
    /**
     * Set through setInvalidated, which VaultManager.verifyDeviceSecurity calls when the vault
     * class or stored strength no longer matches; only wipe or setInvalidated resets it.
     */
    protected boolean invalidated = false;
    /**
     * Supplied from outside through setCipher; saveEncryptedPassword reads this field rather than
     * a parameter, so it must be assigned before that call.
     */
    protected Cipher cipher;

    public DeviceSecurityStrongVault(VaultConfig config, AppCompatActivity activity) {
        super(config, activity);
    }

    /**
     * Draws from a 70-symbol alphabet (26 lower, 26 upper, 10 digits, 8 specials), picking each of
     * the 64 characters independently with SecureRandom, so symbols may repeat.
     */
    private String generateRandomPassword() {
        String CHAR_LOWER = "abcdefghijklmnopqrstuvwxyz";
        String CHAR_UPPER = CHAR_LOWER.toUpperCase();
        String NUMBER = "0123456789";

        String ALPHA_NUMERIC = CHAR_LOWER + CHAR_UPPER + NUMBER;
        String SPECIAL_CHARS = "!@#$%^&*";

        String AllChars = ALPHA_NUMERIC + SPECIAL_CHARS;
        Random random = new SecureRandom();
        int PASSWORD_LENGTH = 64;
        StringBuilder sb = new StringBuilder(PASSWORD_LENGTH);

        for (int i = 0; i < PASSWORD_LENGTH; i++)
        {
            sb.append( AllChars.charAt( random.nextInt( AllChars.length() ) ) );
        }
        String result = sb.toString();
        return result;
    }

    /**
     * Returns null when nothing is stored under "mk". Any failure, whether JSON parsing or the
     * cipher, surfaces as a VaultException carrying the original message.
     */
    private String decryptMasterPassword(Cipher cipher) throws VaultException {
            try {
                EncryptedVaultData encData = getMasterKey();
                if (encData == null) {
                    return null;
                }
                byte[] data = cipher.doFinal(encData.data);
                return new String(data, StandardCharsets.UTF_8);
            } catch (Exception err) {
                err.printStackTrace();
                throw new VaultException(err.getLocalizedMessage());
            }
    }

    private void setupEncryption2() {
        long startTime = System.nanoTime();
        // Each call replaces the in-memory master password and overwrites the "mk" entry, so the
        // previously stored value is lost.
        masterPassword = KeystoreCrypto.generateRandomHash();
        String str = KeystoreCrypto.encrypt(biometricKeyAlias, config.deviceSecurityType, masterPassword);
        SharedPreferences prefs = activity.getSharedPreferences(dataPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mk", str);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later getString already sees the new value.
        editor.apply();
        long endTime = System.nanoTime();
        // Integer division truncates: 12,700,000 ns elapsed logs as 12ms.
        Log.i("IV", "DeviceSecurityStrongVault setupEncryption() took: " + ((endTime - startTime) / 1000000) + "ms");
    }

    /**
     * The parameter shadows the field of the same name; only the argument is encrypted, and the
     * caller sets the field.
     */
    private void saveEncryptedPassword(String masterPassword) throws VaultException {
        try {
            SharedPreferences prefs = activity.getSharedPreferences(
                    dataPrefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The IV is read from the field cipher before doFinal and saved next to the ciphertext
            // in the JSON entry.
            byte[] iv = cipher.getIV();
            byte[] data = cipher.doFinal(masterPassword.getBytes(StandardCharsets.UTF_8));
            // The third argument is an empty byte array; the JSON written here is what
            // getMasterKey parses back.
            EncryptedVaultData encData = EncryptedVaultData.create(data, iv, new byte[0]);
            editor.putString("mk", encData.toJson());
            editor.apply();
        } catch (Exception err) {
            err.printStackTrace();
            throw new VaultException(err.getLocalizedMessage());
        }
    }

    @Override
    public void lockVault(boolean fromError) {
        // Cleared before delegating, so a later unlockSession takes the no-cipher path until
        // setCipher is called again.
        cipher = null;
        masterPassword = null;
        super.lockVault(fromError);
    }
    @Override
    protected void save() throws VaultConfigChangedException {
        if (invalidated) {
            throw new VaultConfigChangedException(config);
        }
        super.save();
    }

    @Override
    public void unlockSession(boolean forceAccess) {
        try {
            // Nothing happens when already unlocked, or when no vault is stored and access is not
            // forced; an unlocked invalidated vault also returns here without error.
            if (!isLocked() || (!exists() && !forceAccess)) {
                return;
            }
            if (invalidated) {
                throw new VaultConfigChangedException(config);
            }
            if (cipher == null) {
                // Counts as an existing vault when it holds entries or exists() reports stored
                // data.
                boolean isVault = !isEmpty() || exists();

                boolean hasHolder = VaultHolder.instance != null;

                // Outside a VaultManager.updateConfig migration, an existing vault cannot be
                // opened without a cipher, so this raises code 15.
                if (isVault && !hasHolder) {
                    throw new PasscodeNotSetException();
                }
                setupEncryption2(); // always generate new password if no cipher
                // During a migration the base unlock is skipped; only the new master password is
                // produced.
                if (!hasHolder) {
                    super.unlockSession(forceAccess);
                }
            } else {
                super.unlockSession(forceAccess);
                // After a normal unlock, a missing encrypt or decrypt alias triggers three steps:
                // the alias key is deleted, a new master password is generated and the vault is
                // saved again.
                if (!hasKeys()) {
                    KeystoreCipher.deleteKey(biometricKeyAlias);
                    setupEncryption2(); // create new encrypter/decrypter for new keys
                    save();
                }
            }
        } catch (Throwable t) {
            // sneakyThrow lets checked exceptions such as VaultConfigChangedException leave a
            // method whose signature declares none.
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads only the "iv" field of the stored JSON; it returns null when "mk" is absent and throws
     * VaultException when the JSON lacks "iv" or does not parse.
     */
    public String getIv() throws VaultException {
        try {
            SharedPreferences prefs = activity.getSharedPreferences(
                    dataPrefsName, Context.MODE_PRIVATE);
            String masterKeyStr = prefs.getString("mk", null);
            if (masterKeyStr == null) {
                return null;
            }
            JSONObject obj = new JSONObject(masterKeyStr);
            return obj.getString("iv");
        } catch (JSONException err) {
            err.printStackTrace();
            throw new VaultException(err.getLocalizedMessage());
        }
    }

    public EncryptedVaultData getMasterKey() throws VaultException {
        try {
            SharedPreferences prefs = activity.getSharedPreferences(
                    dataPrefsName, Context.MODE_PRIVATE);
            String masterKeyStr = prefs.getString("mk", null);
            if (masterKeyStr == null) {
                return null;
            }
            EncryptedVaultData encData = EncryptedVaultData.fromJson(masterKeyStr);
            return encData;
        } catch (JSONException err) {
            err.printStackTrace();
            throw new VaultException(err.getLocalizedMessage());
        }
    }

    protected boolean hasKeys() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // load(null) must run before the AndroidKeyStore can be queried.
            keyStore.load(null);
            boolean hasEncrypt = keyStore.containsAlias(biometricKeyAlias + "-encrypt_key");
            boolean hasDecrypt = keyStore.containsAlias(biometricKeyAlias + "-decrypt_key");
            // Both aliases must be present; one alone counts as no keys, which sends setCipher to
            // the decryptMasterPassword branch.
            return hasEncrypt && hasDecrypt;
        } catch (Exception err) {
            err.printStackTrace();
            throw sneakyThrow(new VaultException(err.getLocalizedMessage()));
        }
    }

    public void setInvalidated(boolean invalidated) {
        this.invalidated = invalidated;
    }

    /**
     * The cipher is stored first because saveEncryptedPassword reads the field. With both aliases
     * present, the "encryptedPassword" field is decrypted. Otherwise the EncryptedVaultData entry
     * is decrypted, or, when no entry exists, a new password is generated and encrypted with this
     * same cipher.
     */
    public void setCipher(Cipher cipher) throws VaultException {
        this.cipher = cipher;

        if (hasKeys()) {
            // keys already exist, decrypt the password using saved one
            try {
                SharedPreferences prefs = activity.getSharedPreferences(
                        dataPrefsName, Context.MODE_PRIVATE);
                String masterKeyStr = prefs.getString("mk", null);
                if (masterKeyStr == null) {
                    throw new Exception("No master passcode entry found");
                }
                JSONObject jsonObj = new JSONObject(masterKeyStr);
                byte[] encryptedPassword = KeystoreCrypto.base64Decode(jsonObj.getString("encryptedPassword"));
                byte[] result = cipher.doFinal(encryptedPassword);
                // Here the master password is the decrypted bytes rendered as single-line Base64
                // text.
                masterPassword = Base64.encodeToString(result, Base64.NO_WRAP);
            } catch (Exception err) {
                err.printStackTrace();
                throw new VaultException(err.getLocalizedMessage());
            }
        } else {
            String mpw = decryptMasterPassword(cipher);
            if (mpw != null) {
                masterPassword = mpw;
            } else {
                // No stored entry: a 64-character password is created and persisted encrypted
                // under "mk".
                String rpw = generateRandomPassword();
                masterPassword = rpw;
                saveEncryptedPassword(rpw);
            }
        }
    }

    @Override
    public void wipe() throws VaultException {
        // The base wipe runs first; if it throws, in-memory state and keystore aliases are left
        // untouched.
        super.wipe();
        cipher = null;
        masterPassword = null;
        invalidated = false;
        // Keys are deleted only when both aliases exist; a single remaining alias is not deleted
        // here.
        if (hasKeys()) {
            KeystoreCipher.deleteKey(biometricKeyAlias + "-encrypt_key");
            KeystoreCipher.deleteKey(biometricKeyAlias + "-decrypt_key");
        }
    }

    @Override
    protected void removeStoredData() throws VaultException {
        SharedPreferences prefs = activity.getSharedPreferences(
                dataPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The encrypted master password is removed before the base class clears its own stored
        // data.
        editor.remove("mk");
        editor.apply();

        super.removeStoredData();
    }

    @Override
    protected String getStrength() {
        // VaultManager.verifyDeviceSecurity compares a stored strength against "Strong" when
        // checking whether this vault class still matches.
        return "Strong";
    }

    @Override
    protected String getVaultType() {
        return "DeviceSecurity";
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast to T is erased, so the original throwable is rethrown unchanged; the
        // RuntimeException return type is never produced and only lets callers write throw
        // sneakyThrow(t).
        throw (T) throwable;
    }

}
