/*
 * Checks how SapManager turns native license answers into license info and feature checks, with
 * the DatedRefusal shadow answering its native calls. The shadow's status is a static shared by
 * both tests, so each test sets it before creating a SapManager.
 */
package io.gallero.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import license.LicenseStatus;
import license.SdkFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The rules SapManager lays over the native answers, checked with native answers of refused
 * licenses that carry an expiry date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SapManagerTest.DatedRefusal.class)
public class SapManagerTest {

    /** A refused license whose native side reports a date and enables every feature code. */
    @Implements(SapManager.class)
    public static class DatedRefusal {
        /**
         * Read by getStatusOfLicense; it stays null until a test sets it, so a test that skips
         * setting it fails there.
         */
        static LicenseStatus status;

        @Implementation
        protected int getStatusOfLicense() {
            return status.getCode();
        }

        @Implementation
        protected long getLicenseExpiration() {
            // Expiry in seconds; the first test expects getExpirationDate to give it times 1000,
            // as 1_700_000_000_000 milliseconds.
            return 1_700_000_000L;
        }

        @Implementation
        protected boolean enabled(int feature) {
            // Every feature code reports enabled, so each refusal the tests see comes from
            // SapManager's status rule, not from this answer.
            return true;
        }
    }

    @Test
    public void expiryDateOnlyForStatusesThatCarryOne() {
        DatedRefusal.status = LicenseStatus.StatusFailureExpired;
        assertEquals(1_700_000_000_000L, new SapManager().getLicenseInfo().getExpirationDate().getTime());
        // These refused statuses give no expiry date even though the shadow still reports one.
        for (LicenseStatus undated : new LicenseStatus[]{LicenseStatus.StatusFailureNotSet,
                LicenseStatus.StatusFailureCorrupted, LicenseStatus.StatusFailureAppIDMismatch}) {
            DatedRefusal.status = undated;
            assertNull(new SapManager().getLicenseInfo().getExpirationDate());
        }
    }

    @Test
    public void invalidLicenseRefusesEveryFeatureAndReportsIt() {
        DatedRefusal.status = LicenseStatus.StatusFailureExpired;
        SapManager sapManager = new SapManager();
        // A one-element array lets the lambda record the last reported feature code; -1 means
        // nothing was reported.
        int[] heard = {-1};
        sapManager.setLicenseErrorHandler((status, feature, message) -> heard[0] = feature);

        assertFalse(sapManager.isFeatureLicensed(SdkFeature.NoSdkFeature));
        assertFalse(sapManager.isFeatureLicensed(SdkFeature.OCR));
        // isFeatureLicensed only answers and leaves the handler unheard.
        assertEquals(-1, heard[0]);
        // checkFeature refuses and also reports the feature code to the handler.
        assertFalse(sapManager.checkFeature(SdkFeature.OCR));
        assertEquals(SdkFeature.OCR.getCode(), heard[0]);
    }
}
