// Native engine stand-in: the native license check behind SapManager, as a Robolectric shadow of
// its native methods (listed in src/test/resources/robolectric.properties, with io.gallero among
// the instrumented packages). It always refuses: no license is ever set, every feature is
// disabled and there is no expiry date, whatever key, setting or date it is given. The same
// mechanism (a @Implements shadow of a project class whose methods are native) answers the other
// engine natives.
package engine;

import io.gallero.sap.SDKLicenseErrorHandler;
import io.gallero.sap.SapManager;

import license.LicenseStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SapManager.class)
public class ShadowSapManager {

    /** The key is not looked at. */
    @Implementation
    protected void install(Object context, byte[] licenseKey) {
    }

    @Implementation
    protected boolean enabled(int feature) {
        return false;
    }

    /** The refusals are reported by SapManager.checkFeature, so the handler needs no keeping. */
    @Implementation
    protected void setLicenseFailureHandler(SDKLicenseErrorHandler handler) {
    }

    @Implementation
    protected boolean active() {
        return false;
    }

    @Implementation
    protected int getStatusOfLicense() {
        return LicenseStatus.StatusFailureNotSet.getCode();
    }

    @Implementation
    protected long getLicenseExpiration() {
        return 0;
    }

    @Implementation
    protected String getLicenseErrorMessage() {
        return "No license is set: the license check of this build refuses every license.";
    }
}
