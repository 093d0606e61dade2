package io.gallero.sap;

/**
 * Hears of license errors: the status code, the code of the feature that was refused and the
 * license message. SapManager hands it to the native side too.
 */
public interface SDKLicenseErrorHandler {
    void handle(int status, int missingFeature, String message);
}
