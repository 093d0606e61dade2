package io.gallero.sdk.licenseplate

/**
 * The license plate scanner handed out when license plate scanning is not licensed: it reads
 * nothing.
 */
class StubLicensePlateScanner : LicensePlateScanner {

    override var scanStrategy = LicensePlateScanStrategy.ML

    override var maximumNumberOfAccumulatedFrames = 0

    override var minimumNumberOfRequiredFramesWithEqualScanResult = 0

    override fun setShouldProvideCroppedImage(shouldProvideCroppedImage: Boolean) {}

    override fun cleanRecognitionQueue() {}

    override fun scanText(text: String): LicensePlateScanResult? = null
}
