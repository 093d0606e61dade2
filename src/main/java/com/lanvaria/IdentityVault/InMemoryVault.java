package com.lanvaria.IdentityVault;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * Holds entries only in a heap map. unlock() and unlockSession() do nothing and exists() is always
 * true. lockVault wipes every entry and then fires the lock listener.
 */
public class InMemoryVault extends BaseVault {

    public InMemoryVault(VaultConfig config, AppCompatActivity activity) {
        super(config, activity);
        this.entries = new HashMap<>();
    }

    @Override
    public void unlock() {

    }

    @Override
    public void unlockSession(boolean forceAccess) {

    }

    @Override
    public void lockVault(boolean fromError) {
        try {
            wipe();
            if (lockListener != null) {
                lockListener.invoke(fromError);
            }
        } catch (VaultException e) {
            // Should never get un exception when wiping an in-memory vault.
        }
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public void removeEntry(String key) {
        this.entries.remove(key);
    }

    @Override
    public HashMap getAll() {
        // Returns the live map, so changes made by the caller change the vault.
        return this.entries;
    }

    @Override
    public void wipe() throws VaultException {
        this.entries = null;
        this.entries = new HashMap<>();
        this.password = null;
    }

    @Override
    public void setAll(HashMap entries) {
        // Keeps the passed map itself as its entries.
        this.entries = entries;
    }

    @Override
    public void setEntry(String key, String value) {
        this.entries.put(key, value);
    }

    @Override
    public boolean isEmpty() {
        if (this.entries == null) {
            return true;
        }
        return this.entries.isEmpty();
    }

    @Override
    protected String getStrength() {
        return "None";
    }

    @Override
    protected String getVaultType() {
        return "InMemory";
    }

}
