/*
 * Routes every vault operation through a process-wide cache of BaseVault objects keyed by
 * VaultConfig.key, creating the right vault class on first use from the stored or configured type.
 * Most public methods look up the vault and call one method on it. On VaultException they pass the
 * error to the vault's error listener before rethrowing. updateConfig moves entries, password and
 * listeners from the cached vault to one built for a new config, and restores the old one if that
 * fails. setActivity must come first, since preference lookups and vault creation read the
 * activity field.
 */
package com.lanvaria.IdentityVault;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import app.biometric.AuthPayload;
import app.biometric.BiometricHelper;

import callback.VaultCallback;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VaultManager {
    /**
     * Static, so every VaultManager instance shares the same vaults; keys are replaced but no
     * method here drops one for good.
     */
    private static final HashMap<String, BaseVault> vaultCache = new HashMap<>();

    private VaultCallback vaultListener;
    private AppCompatActivity activity;

    private BaseVault createVaultInstance(VaultConfig config) {
        return createVault(config, false);
    }

    /**
     * When stored values are present, the stored vault type and device-security type overwrite
     * fields of the passed config itself, so the caller's object then reflects what is on disk.
     */
    private BaseVault createVault(VaultConfig vaultConfig, boolean biometricsAllowed) {
        try {
            HashMap vaultParams = buildVaultConfigMap(vaultConfig, activity);
            String prefsName = (String) vaultParams.get("persistedValuesSharedPrefsName");
            String storedVaultType = BaseVault.getStoredVaultType(prefsName, activity);
            if (storedVaultType != null) {
                vaultConfig.type = storedVaultType;
            }
            String storedDeviceSecurityType = BaseVault.getStoredDeviceSecurityType(prefsName, activity);
            if (storedDeviceSecurityType != null) {
                vaultConfig.deviceSecurityType = storedDeviceSecurityType;
            }

            BaseVault v;
            // Example: a config saying "CustomPasscode" whose preferences store "InMemory" yields
            // an InMemoryVault.
            switch (vaultConfig.type) {
                case "CustomPasscode":
                    v = new CustomPasscodeVault(vaultConfig, activity);
                    break;
                case "InMemory":
                    v = new InMemoryVault(vaultConfig, activity);
                    break;
                case "DeviceSecurity":
                    v = VaultFactory.create(activity, vaultConfig, BiometricHelper.getInstance(), biometricsAllowed);
                    break;
                case "SecureStorage":
                    v = new SecureStorageVault(vaultConfig, activity);
                    break;
                default:
                    // Unknown types end in a VaultException thrown undeclared through sneakyThrow.
                    throw new VaultException("Vault Config type " + vaultConfig.type + " is not a valid type");
            }

            return v;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private BaseVault getVault(VaultConfig config) {
        return getOrCreateVault(config, false);
    }

    /**
     * biometricsAllowed matters only when no vault is cached; a vault first made through getVault
     * is later returned as is, whatever flag is passed.
     */
    private BaseVault getOrCreateVault(VaultConfig config, boolean biometricsAllowed) {
        BaseVault v = vaultCache.get(config.key);
        if (v == null) {
            v = createVault(config, biometricsAllowed);
            vaultCache.put(config.key, v);
        }
        return v;
    }

    public static BaseVault getVaultByKey(String id) {
        return vaultCache.get(id);
    }

    /**
     * Derives three names from the config. If the preference file "iv:<key>" already holds a
     * "data" entry, data stays in that file and biometricCypherKey is the bare key. Otherwise both
     * names include type and device-security type. For example, key "k", type "DeviceSecurity" and
     * deviceSecurityType "D" give "iv:k-DeviceSecurity[D]" and "k-DeviceSecurity[D]".
     */
    public static HashMap buildVaultConfigMap(VaultConfig config, AppCompatActivity activity) {
        HashMap m = new HashMap();
        SharedPreferences prefs = activity.getSharedPreferences("iv:" + config.key, 0);
        String persistedValuesSharedPrefsName = "iv:" + config.key;
        String dataSharedPrefsName;
        String biometricCypherKey;
        if (prefs.contains("data")) {
            dataSharedPrefsName = "iv:" + config.key;
            biometricCypherKey = config.key;
        } else {
            dataSharedPrefsName = String.format("iv:%s-%s[%s]", config.key, config.type, config.deviceSecurityType);
            biometricCypherKey = String.format("%s-%s[%s]", config.key, config.type, config.deviceSecurityType);
        }
        m.put("persistedValuesSharedPrefsName", persistedValuesSharedPrefsName);
        m.put("dataSharedPrefsName", dataSharedPrefsName);
        m.put("biometricCypherKey", biometricCypherKey);

        return m;
    }

    /**
     * The old vault is looked up under the new config's key, fetched or created with biometrics
     * allowed.
     */
    public void updateConfig(VaultConfig newConfig) throws VaultException {
        BaseVault oldVault = getOrCreateVault(newConfig, true);
        HashMap all = new HashMap();
        String password = oldVault.password;

        // An invalidated device-security vault is not read, so its entries are not carried over
        // and all stays empty.
        if ((oldVault instanceof DeviceSecurityWeakVault && ((DeviceSecurityWeakVault) oldVault).invalidated) ||
                (oldVault instanceof DeviceSecurityStrongVault && ((DeviceSecurityStrongVault) oldVault).invalidated)) {
            // nothing
        } else if (password == null &&
                newConfig.type.equals("CustomPasscode")) {
            // Raised before anything is wiped, so the old vault is left intact when switching to a
            // custom passcode without a password set.
            throw new PasscodeSetRequiredException(true);
        } else if (!oldVault.isEmpty()) {
            // Unlocking first lets getAll read the entries that are copied into the new vault.
            oldVault.unlock();
            all = oldVault.getAll();
        }

        // From here on, a VaultException puts the old vault's password and entries back and
        // returns it to the cache.
        try {
            oldVault.wipe();
            if (newConfig.type.equals("DeviceSecurity") &&
                    oldVault.config.type.equals("DeviceSecurity")) {
                oldVault.removeStoredMetadata();
            }

            // While VaultHolder.instance is set, setAll runs with a holder present, which
            // DeviceSecurityStrongVault.unlockSession checks. It is cleared once the new vault is
            // cached.
            BaseVault v = VaultHolder.instance;

            if (v == null) {
                v = createVaultInstance(newConfig);
            }
            if (v instanceof CustomPasscodeVault) {
                // A custom passcode vault reuses the old password, which may be null when the old
                // vault had none.
                v.password = password;
            }
            if (v.config.type.equals("DeviceSecurity") && VaultHolder.instance == null) {
                // Set only for DeviceSecurity vaults. While it is set,
                // DeviceSecurityStrongVault.unlockSession skips the base unlock and does not
                // demand a cipher for an existing vault.
                VaultHolder.instance = v;
            }
            if (!all.isEmpty()) {
                v.setAll(all);
            }
            // The new vault replaces the old one under the same key, since both were looked up
            // with newConfig.key.
            vaultCache.put(v.config.key, v);
            VaultHolder.instance = null;
            if (oldVault.lockListener != null) {
                v.setLockListener(oldVault.lockListener);
            }
            if (oldVault.unlockListener != null) {
                v.setUnlockListener(oldVault.unlockListener);
            }
            if (oldVault.errorListener != null) {
                v.setErrorListener(oldVault.errorListener);
            }
            // The vault listener hears about the change only after the new vault is cached and
            // holds the old listeners.
            VaultCallback vaultCallback = vaultListener;

            if (vaultCallback != null) {
                vaultCallback.invoke(newConfig);
            }
        } catch (VaultException err) {
            // Clearing the holder here keeps a half-built vault from being picked up by the next
            // updateConfig.
            VaultHolder.instance = null;
            if (password != null) {
                oldVault.password = password;
            }
            if (all != null) {
                // Entries read before the wipe are written back into the old vault; then it is
                // recached and the error is reported.
                oldVault.setAll(all);
            }
            vaultCache.put(oldVault.config.key, oldVault);
            oldVault.notifyError(err);
            throw err;
        }
    }

    protected void markActivity() {
        // Forwards activity to every cached vault, since the cache is shared by all managers.
        for (HashMap.Entry entry : vaultCache.entrySet()) {
            BaseVault v = (BaseVault) entry.getValue();
            v.markActivity();
        }
    }

    /**
     * Device-security consistency is checked before onAppResume; an invalidated vault raises code
     * 20 and onAppResume is skipped.
     */
    protected void initializeVault(VaultConfig config) throws VaultErrorCode11, VaultErrorCode13, VaultErrorCode16, VaultConfigChangedException {
        BaseVault v = getVault(config);
        try {
            verifyDeviceSecurity(v);
            v.onAppResume();
        } catch (VaultException e) {
            v.notifyError(e);
            throw e;
        }
    }

    protected void verifyDeviceSecurity(BaseVault v) throws VaultErrorCode11, VaultErrorCode13, VaultErrorCode16, VaultConfigChangedException {
        if (v instanceof DeviceSecurityStrongVault || v instanceof DeviceSecurityWeakVault) {
            HashMap m = buildVaultConfigMap(v.config, activity);
            String storedKeyStrength = BaseVault.getStoredStrength((String) m.get("persistedValuesSharedPrefsName"), activity);
            // A fresh vault from VaultFactory for the same config is compared by class with the
            // cached one.
            BaseVault re = VaultFactory.create(activity, v.config, BiometricHelper.getInstance(), true);
            // Invalid when the stored strength contradicts the class, or when the fresh vault's
            // class differs. Examples of a contradiction: "Strong" stored with a weak vault, or
            // any other stored value with a strong vault. A null stored strength skips the
            // strength test.
            if ((storedKeyStrength != null && storedKeyStrength.equals("Strong") == (v instanceof DeviceSecurityWeakVault)) || !re.getClass().equals(v.getClass())) {
                if (v instanceof DeviceSecurityStrongVault) {
                    ((DeviceSecurityStrongVault) v).setInvalidated(true);
                }
                if (v instanceof DeviceSecurityWeakVault) {
                    ((DeviceSecurityWeakVault) v).setInvalidated(true);
                }
                throw new VaultConfigChangedException(v.config);
            }
        }
    }

    /**
     * Uses biometrics-allowed creation; a failing wipe is reported to the error listener before it
     * is rethrown.
     */
    public void clearVault(VaultConfig config) throws VaultException {
        BaseVault v = getOrCreateVault(config, true);
        try {
            v.wipe();
        } catch (VaultException e) {
            v.notifyError(e);
            throw e;
        }
    }

    public boolean doesVaultExist(VaultConfig config) {
        BaseVault v = getVault(config);
        return v.exists();
    }

    public String exportData(VaultConfig config) throws VaultException {
        BaseVault v = getVault(config);
        try {
            HashMap entries = v.getAll();
            // JSONObject's map constructor turns the entries into one JSON object string.
            JSONObject json = new JSONObject(entries);
            return json.toString();
        } catch (VaultException e) {
            v.notifyError(e);
            throw e;
        }
    }

    /**
     * JSON errors become a VaultException with a fixed message; every error leaves undeclared
     * through sneakyThrow.
     */
    public String exportKeys(VaultConfig config) {
        try {
            BaseVault v = getVault(config);
            try {
                String[] keys = v.keys();
                JSONArray json = new JSONArray(keys);
                return json.toString();
            } catch (VaultException e) {
                v.notifyError(e);
                throw e;
            } catch (JSONException err) {
                err.printStackTrace();
                VaultException e = new VaultException("Error in getKeys");
                v.notifyError(e);
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String getValue(VaultConfig config, String key) throws VaultException {
        BaseVault v = getVault(config);
        try {
            return v.get(key);
        } catch (VaultException e) {
            v.notifyError(e);
            throw e;
        }
    }

    public VaultConfig getConfig(VaultConfig config) {
        BaseVault v = getVault(config);
        return v.config;
    }

    public void importData(VaultConfig config, String data) throws VaultConfigChangedException {
        BaseVault v = getVault(config);
        try {
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObj = new JSONObject(data);
            Iterator<?> keys = jsonObj.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Entries are collected fully before setAll, so a parse failure leaves the vault
                // unchanged by this call.
                map.put(key, jsonObj.getString(key));
            }
            v.setAll(map);
        } catch (VaultException e) {
            v.notifyError(e);
            throw e;
        } catch (JSONException err) {
            err.printStackTrace();
            VaultException e = new VaultException("Error in importData");
            v.notifyError(e);
            // The wrapped error is reported to the vault's error listener and thrown undeclared.
            throw sneakyThrow(e);
        }
    }

    public boolean isEmpty(VaultConfig config) {
        // Uses biometrics-allowed creation, like updateConfig, clearVault and setErrorListener.
        BaseVault v = getOrCreateVault(config, true);
        return v.isEmpty();
    }

    public boolean needsPasscode(VaultConfig config) {
        BaseVault v = getVault(config);
        return v.isLocked();
    }

    public void lock(VaultConfig config) {
        BaseVault v = getVault(config);
        v.lockVault(false);
    }

    /**
     * Replaces a cached device-security vault that was invalidated with a fresh factory-built one,
     * wiping the old vault first; uncached vaults and other vault types are left alone.
     */
    protected void upgradeVault(VaultConfig config) throws VaultException {
        BaseVault oldVault = vaultCache.get(config.key);
        if (oldVault == null || (!(oldVault instanceof DeviceSecurityStrongVault) && !(oldVault instanceof DeviceSecurityWeakVault))) {
            return;
        }
        boolean invalidated = (oldVault instanceof DeviceSecurityStrongVault && ((DeviceSecurityStrongVault) oldVault).invalidated) ||
                (oldVault instanceof DeviceSecurityWeakVault && ((DeviceSecurityWeakVault) oldVault).invalidated);
        if (!invalidated) {
            return; // nothing to replace unless the vault was invalidated
        }
        oldVault.wipe();
        BaseVault newVault = VaultFactory.create(activity, config, BiometricHelper.getInstance(), true);
        if (oldVault.lockListener != null) {
            // Listeners are copied by field rather than through the setters used in updateConfig.
            newVault.lockListener = oldVault.lockListener;
        }
        if (oldVault.unlockListener != null) {
            newVault.unlockListener = oldVault.unlockListener;
        }
        if (oldVault.errorListener != null) {
            newVault.errorListener = oldVault.errorListener;
        }
        // remove followed by put gives the same result as put alone.
        vaultCache.remove(config.key);
        vaultCache.put(config.key, newVault);
    }

    public void setVaultListener(VaultCallback<VaultConfig> vaultListener) {
        this.vaultListener = vaultListener;
    }

    public void setErrorListener(VaultConfig config, VaultCallback<AuthPayload> errorListener) {
        BaseVault v = getOrCreateVault(config, true);
        v.setErrorListener(errorListener);
    }

    public void setLockListener(VaultConfig config, VaultCallback<Boolean> lockListener) {
        BaseVault v = getVault(config);
        v.setLockListener(lockListener);
    }

    public void setUnlockListener(VaultConfig config, VaultCallback<Void> unlockListener) {
        BaseVault v = getVault(config);
        v.setUnlockListener(unlockListener);
    }

    public void removeValue(VaultConfig config, String key) throws VaultConfigChangedException {
        BaseVault v = getVault(config);
        try {
            v.removeEntry(key);
        } catch (VaultException e) {
            v.notifyError(e);
            throw e;
        }
    }

    public void setPasscode(VaultConfig config, String password) throws VaultConfigChangedException {
        BaseVault v = getVault(config);
        v.setPassword(password);
    }

    public void setValue(VaultConfig config, String key, String value) throws VaultConfigChangedException {
        BaseVault v = getVault(config);
        try {
            v.setEntry(key, value);
        } catch (VaultException e) {
            v.notifyError(e);
            throw e;
        }
    }

    /**
     * Must run before other calls, since vault creation reads this field; an activity that is not
     * an AppCompatActivity throws ClassCastException. The VaultConfig constructor always fills
     * unlockVaultOnLoad, so unboxing it does not fail for such configs.
     */
    public void setActivity(VaultConfig config, Activity activity) {
        this.activity = (AppCompatActivity) activity;
        if (config.unlockVaultOnLoad) {
            BaseVault v = getVault(config);
            v.unlockOnLoad();
        }
    }

    public void unlockVault(VaultConfig config) throws VaultException {
        BaseVault v = getVault(config);
        try {
            v.unlock();
        } catch (VaultException e) {
            v.notifyError(e);
            throw e;
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast lets the original throwable escape unchanged; callers write throw
        // sneakyThrow(t) to satisfy flow analysis.
        throw (T) throwable;
    }
}
