/*
 * Gates a device-security vault on an external authentication flag. setAuthenticated must be
 * called before unlockSession will hand off to the base class, and locking or wiping clears the
 * flag again. While invalidated, both save and unlockSession raise code 20.
 */
package com.lanvaria.IdentityVault;

import androidx.appcompat.app.AppCompatActivity;

public class DeviceSecurityWeakVault extends BaseVault {
    private boolean authenticated = false;
    protected boolean invalidated = false;

    public DeviceSecurityWeakVault(VaultConfig config, AppCompatActivity activity) {
        super(config, activity);
    }

    @Override
    public void lockVault(boolean fromError) {
        // Only an unlocked vault is locked, so repeat calls neither reset the flag nor reach the
        // base lock.
        if (!isLocked()) {
            authenticated = false;
            super.lockVault(fromError);
        }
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
            if (!isLocked() || (!exists() && !forceAccess)) {
                return;
            }
            if (invalidated) {
                throw new VaultConfigChangedException(config);
            }
            // Without a prior setAuthenticated call the unlock is refused with code 15.
            if (!authenticated) {
                throw new PasscodeNotSetException();
            }
            super.unlockSession(forceAccess);
        } catch (Throwable t) {
            // Rethrows checked vault exceptions past a signature that declares none.
            throw sneakyThrow(t);
        }
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated() {
        this.authenticated = true;
    }

    public void setInvalidated(boolean invalidated) {
        this.invalidated = invalidated;
    }

    @Override
    public void wipe() throws VaultException {
        super.wipe();
        // Reset after the base wipe, so a failing base wipe leaves both flags as they were.
        authenticated = false;
        invalidated = false;
    }

    @Override
    protected String getStrength() {
        return "Weak";
    }

    @Override
    protected String getVaultType() {
        return "DeviceSecurity";
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
