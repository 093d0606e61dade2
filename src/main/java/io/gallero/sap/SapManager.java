package io.gallero.sap;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.Date;

import license.LicenseInfo;
import license.LicenseStatus;
import license.SdkFeature;

/**
 * Manages the licensing of the app and of the individual Gallero SDK features.
 */
public class SapManager {
    /**
     * Until a handler is set, reported license errors are silently ignored.
     */
    private SDKLicenseErrorHandler licenseErrorHandler = new SDKLicenseErrorHandler() {
        @Override
        public void handle(int status, int missingFeature, String licenseStatusMessage) {
            // no-op default error handler.
        }
    };

    /**
     * Installs the given license key, if one is given, and registers the current
     * license error handler.
     *
     * @param context A reference to a context object.
     * @param licenseKey The license key for your app.
     */
    public void initialize(Context context, String licenseKey) {
        // A null or empty key skips install, but the handler below is still registered.
        if (!TextUtils.isEmpty(licenseKey)) {
            // The native side expects the key as a null-terminated ASCII string.
            this.install(context, (licenseKey + "\0").getBytes(Charset.forName("ASCII")));
        }
        setLicenseFailureHandler(this.licenseErrorHandler);
    }

    /**
     * Returns whether the native license check reports the license as active.
     *
     * @return <code>true</code> if the license is active.
     */
    public boolean isActive() {
        return active();
    }

    /**
     * Returns the current licensing status of the app.
     * A {@link LicenseInfo} instance is created to represent the current status at
     * the moment of your call.
     *
     * @return Information about the current status of the licensing mechanism.
     */
    public LicenseInfo getLicenseInfo() {
        int licenseStatusCode = getStatusOfLicense();
        long expirationDate = getLicenseExpiration();
        String licenseStatusMessage = getLicenseErrorMessage();

        LicenseStatus status = LicenseStatus.fromCode(licenseStatusCode);
        Date expirationDateObj = null;

        // Zero means no expiration, and these three statuses never get a date even when one is
        // reported; expirationDateObj stays null.
        if (expirationDate != 0 && status != LicenseStatus.StatusFailureCorrupted &&
                status != LicenseStatus.StatusFailureAppIDMismatch &&
                status != LicenseStatus.StatusFailureNotSet) {
            // Seconds to milliseconds:
            expirationDateObj = new Date(expirationDate * 1000);
        }
        return new LicenseInfo(status, expirationDateObj, licenseStatusMessage);
    }

    /**
     * Sets the handler that gets notified of license errors and registers it
     * with the native side.
     */
    public void setLicenseErrorHandler(SDKLicenseErrorHandler handler) {
        // The field feeds reportLicenseError and the native call registers the same handler, so
        // both stay in step.
        this.licenseErrorHandler = handler;
        this.setLicenseFailureHandler(handler);
    }

    /**
     * check if the given {@link SdkFeature gallero SDK feature} is licensed, and report
     * a license error to the registered handler if it is not.
     * @param feature the given feature to verify for your licensekey.
     * @return <code>false</code> if the feature is not licensed, <code>true</code> if it is.
     */
    public Boolean checkFeature(SdkFeature feature) {
        // The license info is read once, so the check and any report use the same snapshot.
        LicenseInfo licenseInfo = this.getLicenseInfo();
        boolean licensed = isFeatureAllowed(feature, licenseInfo);
        if (!licensed) {
            // Only checkFeature notifies the handler; isFeatureLicensed performs the same check
            // silently.
            this.reportLicenseError(licenseInfo.getStatus(), feature, licenseInfo.getMessage());
        }
        return licensed;
    }

    /**
     * check if the given {@link SdkFeature gallero SDK feature} is licensed.
     * @param feature the given feature to verify for your licensekey.
     * @return <code>false</code> if the feature is not licensed, <code>true</code> if it is.
     */
    public boolean isFeatureLicensed(SdkFeature feature) {
        LicenseInfo licenseInfo = this.getLicenseInfo();
        return isFeatureAllowed(feature, licenseInfo);
    }

    private boolean isFeatureAllowed(SdkFeature feature, LicenseInfo licenseInfo) {
        // An invalid license fails every feature; with a valid one, NoSdkFeature passes without
        // asking the native side.
        return licenseInfo.isValid() && (feature == SdkFeature.NoSdkFeature || enabled(feature.getCode()));
    }

    private void reportLicenseError(LicenseStatus status, SdkFeature feature, String message) {
        this.licenseErrorHandler.handle(status.getCode(), feature.getCode(), message);
    }

    private native void install(Object context, byte[] licenseKey);
    /**
     * Returns <code>true</code> if the feature with the given code is enabled in the current license.
     *
     * @param feature The feature code as integer.
     * @return <code>true</code> if the feature is licensed and <code>false</code> if it is not licensed.
     */
    private native boolean enabled(int feature);

    private native void setLicenseFailureHandler(SDKLicenseErrorHandler handler);

    private native boolean active();

    private native int getStatusOfLicense();

    private native long getLicenseExpiration();

    private native String getLicenseErrorMessage();

}
