/*
 * Parses a vault configuration from JSON, filling defaults for optional settings, and turns it
 * back into JSON with toJson.
 */
package com.lanvaria.IdentityVault;

import org.json.JSONException;
import org.json.JSONObject;

public class VaultConfig {
    public String key;
    public String type;

    public Integer lockAfterBackgrounded;


    public String deviceSecurityType;

    public Integer customPasscodeInvalidUnlockAttempts;

    public Boolean shouldClearVaultAfterTooManyFailedAttempts;

    public Boolean unlockVaultOnLoad;

    public String biometricsNegativeButtonText;
    /**
     * Holds the raw string from the config; nothing in this class checks it against a fixed set of
     * values.
     */
    public String biometricsPreferStrongVault;
    public String biometricsPromptDescription;
    public String biometricsPromptSubtitle;
    public String biometricsPromptTitle;

    public VaultConfig(JSONObject configObj) throws JSONException {
        this.key = configObj.getString("key");
        this.type = configObj.getString("type");
        // key, type and deviceSecurityType are required; getString throws JSONException when any
        // of them is absent, so construction fails.
        this.deviceSecurityType = configObj.getString("deviceSecurityType");
        int x = configObj.optInt("lockAfterBackgrounded", -1);
        // A missing value becomes -1 and then null, as does any negative value; 0 stays 0.
        this.lockAfterBackgrounded = (x >= 0) ? x : null;
        // Missing values fall back to 5 attempts, false for both flags, "Cancel", "StrongVault"
        // and "Please Authenticate".
        this.customPasscodeInvalidUnlockAttempts = configObj.optInt("customPasscodeInvalidUnlockAttempts", 5);
        this.shouldClearVaultAfterTooManyFailedAttempts = configObj.optBoolean("shouldClearVaultAfterTooManyFailedAttempts", false);
        this.unlockVaultOnLoad = configObj.optBoolean("unlockVaultOnLoad", false);
        // The JSON keys read here carry an android prefix that the field names drop; toJson writes
        // the same prefixed keys back.
        this.biometricsNegativeButtonText = configObj.optString("androidBiometricsNegativeButtonText", "Cancel");
        this.biometricsPreferStrongVault = configObj.optString("androidBiometricsPreferStrongVaultOrSystemPasscode", "StrongVault");
        this.biometricsPromptDescription = configObj.optString("androidBiometricsPromptDescription");
        this.biometricsPromptSubtitle = configObj.optString("androidBiometricsPromptSubtitle");
        this.biometricsPromptTitle = configObj.optString("androidBiometricsPromptTitle", "Please Authenticate");
    }

    public JSONObject toJson() throws VaultException {
        try {
            JSONObject json = new JSONObject();
            json.put("key", this.key);
            json.put("type", this.type);
            json.put("deviceSecurityType", this.deviceSecurityType);
            // putOpt skips null values, so a null lockAfterBackgrounded is left out, and a round
            // trip through the constructor yields null again.
            json.putOpt("lockAfterBackgrounded", this.lockAfterBackgrounded);
            json.putOpt("customPasscodeInvalidUnlockAttempts", this.customPasscodeInvalidUnlockAttempts);
            json.putOpt("shouldClearVaultAfterTooManyFailedAttempts", this.shouldClearVaultAfterTooManyFailedAttempts);
            json.putOpt("unlockVaultOnLoad", this.unlockVaultOnLoad);
            json.putOpt("androidBiometricsNegativeButtonText",this.biometricsNegativeButtonText);
            json.putOpt("androidBiometricsPreferStrongVaultOrSystemPasscode",this.biometricsPreferStrongVault);
            json.putOpt("androidBiometricsPromptDescription",this.biometricsPromptDescription);
            json.putOpt("androidBiometricsPromptSubtitle",this.biometricsPromptSubtitle);
            json.putOpt("androidBiometricsPromptTitle",this.biometricsPromptTitle);
            return json;
        } catch (JSONException err) {
            // JSON errors are rewrapped as VaultException with the same message.
            throw new VaultException(err.getLocalizedMessage());
        }
    }
}
