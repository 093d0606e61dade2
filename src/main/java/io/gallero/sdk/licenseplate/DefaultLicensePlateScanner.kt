package io.gallero.sdk.licenseplate

import io.gallero.sdk.blob.BlobManager

import java.util.LinkedList

/**
 * The license plate scanner handed out when license plate scanning is licensed.
 */
class DefaultLicensePlateScanner(private val blobManager: BlobManager) : LicensePlateScanner {

    private val queue = LinkedList<String>()

    override var scanStrategy = LicensePlateScanStrategy.ML

    override var maximumNumberOfAccumulatedFrames = 3

    override var minimumNumberOfRequiredFramesWithEqualScanResult = 2

    /** Readings come in as text, so there is no plate image to crop. */
    override fun setShouldProvideCroppedImage(shouldProvideCroppedImage: Boolean) {}

    @Synchronized
    override fun cleanRecognitionQueue() {
        queue.clear()
    }

    /** Plates hold letters and digits; whatever else was read is dropped. */
    @Synchronized
    override fun scanText(text: String): LicensePlateScanResult? {
        val plate = text.uppercase().filter { it in 'A'..'Z' || it in '0'..'9' }
        if (plate.isEmpty()) return null
        queue.add(plate)
        while (queue.size > maximumNumberOfAccumulatedFrames) queue.removeFirst()
        return LicensePlateScanResult(plate, queue.count { it == plate } >= minimumNumberOfRequiredFramesWithEqualScanResult)
    }
}
