package io.gallero.sdk.licenseplate

/**
 * The license plate scanner handed out when license plate scanning is not licensed.
 */
class StubLicensePlateScanner : LicensePlateScanner
