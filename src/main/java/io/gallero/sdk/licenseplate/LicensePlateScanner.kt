package io.gallero.sdk.licenseplate

/**
 * Reads vehicle license plates.
 */
interface LicensePlateScanner
