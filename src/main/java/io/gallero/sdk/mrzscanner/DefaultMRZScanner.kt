/*
 * Forwards NV21 frames to a native MRZ recognizer. The recognizer is built once per scanner from
 * the path of the blob manager's OCR blobs directory.
 */
package io.gallero.sdk.mrzscanner

import io.gallero.mrzscanner.MRZRecognizer
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.blob.BlobManager

/**
 * The MRZ scanner handed out when MRZ recognition is licensed.
 */
class DefaultMRZScanner(private val blobManager: BlobManager) : MRZScanner {

    private val recognizer = MRZRecognizer(blobManager.ocrBlobsDirectory.path)

    override fun recognizeMRZNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): MRZRecognitionResult? =
        recognizer.recognizeNv21(nv21, width, height, orientation)
}
