/*
 * Defines a license error whose message is the given text, a status-derived text, or a default.
 */
package io.gallero.sdk

import license.LicenseStatus

class SdkLicenseError (
        val errorMessage: String? = null
): Error(
        errorMessage ?: "License is not valid or feature not available"
) {
    /**
     * Always passes a non-null message, so the default text is never used here.
     */
    constructor(licenseStatus: LicenseStatus) : this("License status: ${licenseStatus.name}")
}
