package com.lanvaria.auth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The error JSON of the authentication prompt's "error" result extra: {"code", "message"}.
 */
public final class BiometricErrors {
    private BiometricErrors() {
    }

    public static JSONObject toJson(BiometricError error) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", error.getCode());
            json.put("message", error.getMessage());
        } catch (JSONException ignored) {
        }
        return json;
    }
}
