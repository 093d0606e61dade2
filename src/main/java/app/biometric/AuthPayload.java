/*
 * Plain holder pairing a JSON object with a text string.
 */
package app.biometric;

import org.json.JSONObject;

public class AuthPayload {
    public JSONObject json;
    public String text;
}
