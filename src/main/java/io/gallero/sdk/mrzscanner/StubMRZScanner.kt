package io.gallero.sdk.mrzscanner

import io.gallero.sap.SapManager

/**
 * The MRZ scanner handed out when MRZ recognition is not licensed.
 */
class StubMRZScanner(private val sapManager: SapManager) : MRZScanner
