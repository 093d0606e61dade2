package io.gallero.sdk.mrzscanner

import io.gallero.sdk.blob.BlobManager

/**
 * The MRZ scanner handed out when MRZ recognition is licensed.
 */
class DefaultMRZScanner(private val blobManager: BlobManager) : MRZScanner
