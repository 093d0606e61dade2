package io.gallero.sdk.licenseplate

import io.gallero.sdk.blob.BlobManager

/**
 * The license plate scanner handed out when license plate scanning is licensed.
 */
class DefaultLicensePlateScanner(private val blobManager: BlobManager) : LicensePlateScanner
