package io.gallero.sdk.licenseplate

/**
 * One frame's plate reading, validated once enough frames agreed on it.
 */
class LicensePlateScanResult(val rawString: String, val validationSuccessful: Boolean)
