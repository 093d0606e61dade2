/*
 * Holds a map of string entries that lives in memory only while the vault is unlocked and is kept
 * encrypted in SharedPreferences; a null map means locked. Reads and writes go through unlock(),
 * which calls loadData to decrypt the stored JSON into the map, and save(), which serializes the
 * whole map, encrypts it with EncryptedVaultData and records vault type, device security type and
 * strength in a second preferences file. That second file also caches an isEmpty flag and a failed
 * unlock counter. Subclasses supply the strength and type strings, and listeners hear of lock,
 * unlock and errors.
 */
package com.lanvaria.IdentityVault;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.biometric.AuthPayload;
import callback.VaultCallback;

abstract class BaseVault {

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }

    /**
     * Failed passcode unlocks allowed before a wipe; only CustomPasscodeVault checks it and sets
     * it from config. Left at 0, the first failure wipes, since 1 >= 0.
     */
    protected int maxUnlockAttempts = 0;
    public final VaultConfig config;
    protected String persistedPrefsName;
    /**
     * Decrypted entries, key to string value; null is the locked state that isLocked() tests and
     * lockVault and wipe restore.
     */
    protected HashMap entries;
    /**
     * Time of the last markActivity call, or null; onAppResume compares it with
     * config.lockAfterBackgrounded.
     */
    protected Date lastActivity;
    protected String biometricKeyAlias;
    protected VaultCallback lockListener;
    protected VaultCallback unlockListener;
    protected VaultCallback errorListener;
    /**
     * Passphrase for the inner encryption layer; null means only the keystore layer is used.
     * Cleared on lock and wipe.
     */
    protected String password;
    protected String dataPrefsName;
    protected final AppCompatActivity activity;

    public BaseVault(VaultConfig vaultConfig, AppCompatActivity context) {
        this.config = vaultConfig;
        this.activity = context;
        // dataPrefsName also serves as the keystore alias of the AES key, because save and
        // loadData pass it to EncryptedVaultData as the location.
        HashMap map = VaultManager.buildVaultConfigMap(vaultConfig, context);
        this.dataPrefsName = (String) map.get("dataSharedPrefsName");
        this.persistedPrefsName = (String) map.get("persistedValuesSharedPrefsName");
        this.biometricKeyAlias = (String) map.get("biometricCypherKey");
    }

    /**
     * Only an unlocked vault knows its key count, so a locked vault leaves the cached flag as it
     * is.
     */
    private void refreshEmptyState() {
        if (!this.isLocked()) {
            this.saveIsEmpty(((String[]) this.entries.keySet().toArray(new String[0])).length <= 0);
        }
    }

    private void saveUnlockAttempts(int attempts) {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences(this.persistedPrefsName, 0).edit();
        editor.putInt("unlockAttempts", attempts);
        editor.apply();
    }

    private void saveIsEmpty(boolean isEmpty) {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences(this.persistedPrefsName, 0).edit();
        editor.putBoolean("isEmpty", isEmpty);
        editor.apply();
    }

    /**
     * Because an unlocked vault counts as having data without a storage check, exists() is true
     * whenever the map is loaded.
     */
    private boolean hasDataStored() {
        if (!this.isLocked()) {
            return true;
        } else {
            SharedPreferences prefs = this.activity.getSharedPreferences(this.dataPrefsName, 0);
            return prefs.contains("data");
        }
    }

    /**
     * False when no strength was ever saved, so a vault without metadata never matches.
     */
    private boolean isStrengthMatching() {
        SharedPreferences prefs = this.activity.getSharedPreferences(this.persistedPrefsName, 0);
        String strength = prefs.getString("vaultStrength", null);
        return strength == null ? false : strength.equals(this.getStrength());
    }

    private void clearIsEmpty() {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences(this.persistedPrefsName, 0).edit();
        editor.remove("isEmpty");
        editor.apply();
    }

    private int getUnlockAttempts() {
        SharedPreferences prefs = this.activity.getSharedPreferences(this.persistedPrefsName, 0);
        return prefs.getInt("unlockAttempts", 0);
    }

    /**
     * With no cached flag, falls back to whether encrypted data is stored and caches that answer,
     * so later calls read only the flag.
     */
    private boolean readIsEmpty() {
        SharedPreferences prefs = this.activity.getSharedPreferences(this.persistedPrefsName, 0);
        boolean isEmpty;
        if (prefs.contains("isEmpty")) {
            isEmpty = prefs.getBoolean("isEmpty", true);
        } else if (this.activity.getSharedPreferences(this.dataPrefsName, 0).contains("data")) {
            isEmpty = false;
            this.saveIsEmpty(false);
        } else {
            this.saveIsEmpty(true);
            isEmpty = true;
        }

        return isEmpty;
    }

    /**
     * Lets callers read saved metadata by preferences name without building a vault; returns null
     * if the value was never saved or was removed.
     */
    public static String getStoredDeviceSecurityType(String prefsName, AppCompatActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(prefsName, 0);
        return prefs.getString("vaultDeviceSecurityType", null);
    }

    public static String getStoredStrength(String prefsName, AppCompatActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(prefsName, 0);
        return prefs.getString("vaultStrength", null);
    }

    public static String getStoredVaultType(String prefsName, AppCompatActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(prefsName, 0);
        return prefs.getString("vaultType", null);
    }

    /**
     * True unless the object has exactly the three keys data, iv and salt, the shape of an
     * encrypted envelope.
     */
    private boolean isMalformed(JSONObject json) {
        return json.length() != 3 || !json.has("data") || !json.has("iv") || !json.has("salt");
    }

    /**
     * Acts whenever the map is loaded. The lock listener gets timeout, which is true from
     * onAppResume and false from loadData after a bad passcode.
     */
    public void lockVault(boolean timeout) {
        if (!this.isLocked() && this.exists()) {
            this.entries = null;
            this.password = null;
            if (this.lockListener != null) {
                this.lockListener.invoke(timeout);
            }
        }

    }

    public void setErrorListener(VaultCallback listener) {
        this.errorListener = listener;
    }


    public void setLockListener(VaultCallback listener) {
        this.lockListener = listener;
    }

    public void setUnlockListener(VaultCallback listener) {
        this.unlockListener = listener;
    }

    /**
     * unlock() loads and decrypts the entries first, so the removal applies to the full set before
     * save re-encrypts all of it.
     */
    public void removeEntry(String key) throws VaultConfigChangedException {
        this.unlock();
        this.entries.remove(key);
        this.save();
    }

    /**
     * For a passcode vault, getAll() must run while the old password is still set so the data
     * decrypts; setAll then re-encrypts it under the new one. Other vaults, or a first or
     * unchanged password, just store the value.
     */
    public void setPassword(String newPassword) throws VaultConfigChangedException {
        if (this instanceof CustomPasscodeVault && this.password != null && !this.password.equals(newPassword)) {
            HashMap itemsHashMap = this.getAll();
            this.password = newPassword;
            this.setAll(itemsHashMap);
        } else {
            this.password = newPassword;
        }
    }

    /**
     * Same unlock, change, save order as removeEntry, so the new value joins the full decrypted
     * set.
     */
    public void setEntry(String key, String value) throws VaultConfigChangedException {
        unlock();
        this.entries.put(key, value);
        save();
    }

    /**
     * Rewrites the whole map each time. Example: entries {a=1} become {"a":"1"}, are encrypted and
     * replace data, with metadata written beside them for later strength checks.
     */
    protected void save() throws VaultConfigChangedException {
        try {
            try {
                JSONObject params = new JSONObject(this.entries);
                String data = params.toString();
                String pw = this.password;
                // A strong device vault encrypts with its masterPassword; loadData makes the same
                // choice, and the two must agree for the data to decrypt.
                if (this instanceof DeviceSecurityStrongVault) {
                    pw = ((DeviceSecurityStrongVault) this).masterPassword;
                }
                String encrypted = EncryptedVaultData.encrypt(this.dataPrefsName, data, pw, this.activity.getApplicationContext());
                String vaultType = this.getVaultType();
                String strength = this.getStrength();
                SharedPreferences.Editor datePrefsEdit = this.activity.getSharedPreferences(this.dataPrefsName, 0).edit();
                datePrefsEdit.putString("data", encrypted);
                datePrefsEdit.apply();
                SharedPreferences.Editor persistedPrefsEdit = this.activity.getSharedPreferences(this.persistedPrefsName, 0).edit();
                persistedPrefsEdit.putString("vaultType", vaultType);
                persistedPrefsEdit.putString("vaultDeviceSecurityType", this.config.deviceSecurityType);
                persistedPrefsEdit.putString("vaultStrength", strength);
                persistedPrefsEdit.apply();
                this.refreshEmptyState();
            } catch (Exception e) {
                // Failures become a VaultException and are rethrown unchecked, so callers can get
                // it though only VaultConfigChangedException is declared.
                throw new VaultException(e.getLocalizedMessage());
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public void unlock() throws VaultConfigChangedException {
        this.unlockSession(true);
    }

    /**
     * forceAccess lets a vault with no stored data unlock; loadData then saves an empty set,
     * creating it. unlock() always forces, while the load and resume paths do not.
     */
    public void unlockSession(boolean forceAccess) {
        if (this.isLocked() && (this.exists() || forceAccess)) {
            this.loadData();
            if (this.unlockListener != null) {
                this.unlockListener.invoke(null);
            }
        }

    }

    protected void unlockOnLoad() {
        if (this.config.unlockVaultOnLoad) {
            this.unlockSession(false);
        }

    }

    protected void onAppResume() {
        try {
            try {
                // Both times are in milliseconds. Example: threshold 30000 and a return 45000 ms
                // after markActivity locks with timeout true; abs makes a backward clock shift
                // count as elapsed time too.
                if (this.config.lockAfterBackgrounded != null && this.lastActivity != null && Math.abs((new Date()).getTime() - this.lastActivity.getTime()) >= this.config.lockAfterBackgrounded) {
                    this.lockVault(true);
                }

                // Cleared so a later resume with no new markActivity does not lock again on an old
                // time.
                this.lastActivity = null;
                if (this.isLocked() && this.config.unlockVaultOnLoad) {
                    this.unlockSession(false);
                }
            } catch (Exception e) {
                throw new VaultException(e.getLocalizedMessage());
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Recorded only with a background timeout configured, which keeps the check in onAppResume off
     * otherwise.
     */
    protected void markActivity() {
        if (this.config.lockAfterBackgrounded != null) {
            this.lastActivity = new Date();
        }

    }

    /**
     * Deleting the dataPrefsName alias removes the AES key, so old ciphertext becomes unreadable
     * and the next save makes a fresh key. The unlock counter is not reset here.
     */
    public void wipe() throws VaultException {
        this.removeStoredData();
        this.clearIsEmpty();
        this.entries = null;
        this.password = null;
        KeystoreCipher.deleteKey(this.biometricKeyAlias);
        KeystoreCipher.deleteKey(this.dataPrefsName);
        KeystoreCipher.deleteKey(this.persistedPrefsName);
    }

    protected void removeStoredData() throws VaultException {
        try {
            SharedPreferences.Editor datePrefsEdit = this.activity.getSharedPreferences(this.dataPrefsName, 0).edit();
            datePrefsEdit.remove("data");
            datePrefsEdit.apply();
            SharedPreferences.Editor persistedPrefsEdit = this.activity.getSharedPreferences(this.persistedPrefsName, 0).edit();
            persistedPrefsEdit.remove("vaultType");
            persistedPrefsEdit.remove("vaultDeviceSecurityType");
            persistedPrefsEdit.remove("vaultStrength");
            persistedPrefsEdit.apply();
        } catch (Exception e) {
            throw new VaultException(e.getLocalizedMessage());
        }
    }

    /**
     * Unlike removeStoredData, keeps the encrypted data and drops only type, device security type
     * and strength.
     */
    public void removeStoredMetadata() throws VaultException {
        try {
            SharedPreferences.Editor persistedPrefsEdit = this.activity.getSharedPreferences(this.persistedPrefsName, 0).edit();
            persistedPrefsEdit.remove("vaultType");
            persistedPrefsEdit.remove("vaultDeviceSecurityType");
            persistedPrefsEdit.remove("vaultStrength");
            persistedPrefsEdit.apply();
        } catch (Exception e) {
            throw new VaultException(e.getLocalizedMessage());
        }
    }


    public boolean exists() {
        return this.hasDataStored();
    }

    /**
     * Returns the live map, not a copy, so changes to it alter the in-memory entries.
     */
    public HashMap getAll() throws VaultConfigChangedException {
        this.unlock();
        return this.entries;
    }

    protected void loadData() {
        try {
            try {
                // Runs only while locked. The map is created before decrypting so isLocked() is
                // false during loading, which lets lockVault clear it after a bad passcode; other
                // failures reset it to null directly.
                if (this.entries == null) {
                    this.entries = new HashMap();
                    SharedPreferences datePrefs = this.activity.getSharedPreferences(this.dataPrefsName, 0);
                    String encrypted = datePrefs.getString("data", (String) null);
                    // With nothing stored, the else branch saves the empty map, creating the
                    // stored vault and its metadata.
                    if (encrypted != null) {
                        String pw = this.password;
                        if (this instanceof DeviceSecurityStrongVault) {
                            pw = ((DeviceSecurityStrongVault) this).masterPassword;
                        }
                        String data = EncryptedVaultData.decrypt(this.dataPrefsName, encrypted, pw, this.activity.getApplicationContext());
                        JSONObject jsonObject = new JSONObject(data);
                        // When the decrypted object has exactly the keys data, iv and salt, a
                        // device-security vault whose saved strength differs from getStrength() is
                        // wiped and reported locked.
                        if (!this.isMalformed(jsonObject)) {
                            if (this instanceof DeviceSecurityStrongVault || this instanceof DeviceSecurityWeakVault) {
                                if (!this.isStrengthMatching()) {
                                    this.wipe();
                                    throw new VaultLockedException();
                                }
                            }
                        }
                        Iterator iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = jsonObject.getString(key);
                            this.entries.put(key, value);
                        }
                        this.refreshEmptyState();
                    } else {
                        this.save();
                    }
                    // A successful load or first save resets the failed unlock counter.
                    this.saveUnlockAttempts(0);
                }
            } catch (JSONException e) {
                // Unparseable data is wiped when saved strength is missing or differs; with
                // matching strength it is kept and the error reported.
                if (!this.isStrengthMatching()) {
                    this.wipe();
                    throw new VaultLockedException();
                } else {
                    this.entries = null;
                    throw new VaultException(e.getLocalizedMessage());
                }
            } catch (BadPasscodeError err) {
                // The map built above is non-null here, so lockVault clears it and the password
                // and passes false to the lock listener.
                this.lockVault(false);
                if (this instanceof CustomPasscodeVault) {
                    // Example: maxUnlockAttempts 3 with 2 stored failures gives 3, so the vault is
                    // wiped and the counter reset; with 1 stored it becomes 2 and the bad passcode
                    // error is rethrown.
                    int attempts = this.getUnlockAttempts() + 1;
                    if (attempts >= this.maxUnlockAttempts) {
                        this.wipe();
                        this.saveUnlockAttempts(0);
                        throw new MaxAttemptsExceededException();
                    } else {
                        this.saveUnlockAttempts(attempts);
                        throw err;
                    }
                } else {
                    throw err;
                }
            } catch (Exception exception) {
                this.entries = null;
                throw new VaultException(exception.getLocalizedMessage());
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public String[] keys() throws VaultConfigChangedException {
        // A locked vault with no stored data returns null rather than being created by the forced
        // unlock.
        if (!this.exists()) {
            return null;
        } else {
            this.unlock();
            return (String[]) this.entries.keySet().toArray(new String[0]);
        }
    }

    public String get(String key) throws VaultConfigChangedException {
        if (!this.exists()) {
            return null;
        } else {
            this.unlock();
            return (String) this.entries.get(key);
        }
    }

    protected abstract String getStrength();

    protected abstract String getVaultType();


    /**
     * Passcode-not-set and config-changed errors never reach the listener; others go out as
     * serialized JSON with config.key as the text.
     */
    protected void notifyError(VaultException exception) {
        if (!(exception instanceof PasscodeNotSetException) && !(exception instanceof VaultConfigChangedException)) {
            if (this.errorListener != null) {
                AuthPayload payload = new AuthPayload();
                payload.json = ErrorJsonSerializer.serialize(exception);
                payload.text = config.key;
                this.errorListener.invoke(payload);
            }
        }
    }

    public void setAll(HashMap entries) throws VaultConfigChangedException {
        this.unlock();
        this.entries = entries;
        this.save();
    }

    public boolean isEmpty() {
        return this.readIsEmpty();
    }

    public boolean isLocked() {
        return this.entries == null;
    }


}
