package io.gallero.sdk.licenseplate

/**
 * How plates are read: the classic text recognition or the machine-learning one.
 */
enum class LicensePlateScanStrategy {
    Classic,
    ML,
}
