package io.gallero.sdk.licenseplate

/**
 * Reads vehicle license plates. Readings of successive frames are queued; a plate counts as read
 * once enough of the queued readings agree.
 */
interface LicensePlateScanner {

    var scanStrategy: LicensePlateScanStrategy

    /** How many of the latest readings the queue keeps. */
    var maximumNumberOfAccumulatedFrames: Int

    /** How many queued readings must equal the latest one for it to be validated. */
    var minimumNumberOfRequiredFramesWithEqualScanResult: Int

    fun setShouldProvideCroppedImage(shouldProvideCroppedImage: Boolean)

    fun cleanRecognitionQueue()

    /**
     * Queues the reading of one frame, given as the text read from the plate; null when nothing was
     * read.
     */
    fun scanText(text: String): LicensePlateScanResult?
}
