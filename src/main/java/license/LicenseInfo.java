package license;

import java.util.Date;

/**
 * A snapshot of the license state: status, expiration date (null when there is none) and the
 * message the native license check gave.
 */
public class LicenseInfo {
    private final LicenseStatus status;
    private final Date expirationDate;
    private final String message;

    public LicenseInfo(LicenseStatus status, Date expirationDate, String message) {
        this.status = status;
        this.expirationDate = expirationDate;
        this.message = message;
    }

    public LicenseStatus getStatus() {
        return status;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only an active or trial license is valid.
     */
    public boolean isValid() {
        return status == LicenseStatus.StatusOkay || status == LicenseStatus.StatusTrial;
    }

    @Override
    public String toString() {
        return "LicenseInfo(status=" + status + ", expirationDate=" + expirationDate + ", message=" + message + ")";
    }
}
