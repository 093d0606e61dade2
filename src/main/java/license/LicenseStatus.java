package license;

/**
 * The license states the native license check reports, by their status codes.
 */
public enum LicenseStatus {
    StatusOkay(0),
    StatusTrial(1),
    StatusFailureNotSet(2),
    StatusFailureCorrupted(3),
    StatusFailureAppIDMismatch(4),
    StatusFailureExpired(5);

    private final int code;

    LicenseStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code maps to StatusFailureCorrupted.
     */
    public static LicenseStatus fromCode(int code) {
        for (LicenseStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return StatusFailureCorrupted;
    }
}
