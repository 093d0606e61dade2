/*
 * Reads the biometric prompt texts from a JSON options object, defaulting the negative button to
 * "Cancel" and the title to "Please Authenticate".
 */
package app.biometric;

import org.json.JSONObject;

public class PromptInfo {
    public String negativeButtonText;
    public String description;
    public String subtitle;
    public String title;

    public PromptInfo(JSONObject options) {
        this.negativeButtonText = options.optString("androidBiometricsNegativeButtonText","Cancel");
        // optString without a fallback gives an empty string for a missing key, so description and
        // subtitle are never null.
        this.description = options.optString("androidBiometricsPromptDescription");
        this.subtitle = options.optString("androidBiometricsPromptSubtitle");
        this.title = options.optString("androidBiometricsPromptTitle","Please Authenticate");
    }
}
