/*
 * Copies bundled assets into local storage and hands out the local files of SDK blobs. fetch
 * copies a blob only when isBlobAvailable finds its local copy missing or of a different size, and
 * it creates the parent directory first. forceFetch runs fetch for every Blob that BlobFactory
 * builds for a type. The banks and MRZ getters need the file to have been fetched already, while
 * the other model getters return the path unchecked.
 */
package io.gallero.sdk.blob

import android.content.res.AssetManager
import android.net.Uri

import io.gallero.sdk.entity.Blob
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.files.blobManager.BlobsDirectoryException
import io.gallero.sdk.exceptions.files.blobManager.BlobsException
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.util.copyToFileAndClose
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.util.EnumSet

/**
 * Copies blobs from the assets to local storage and provides their local files
 */
@Suppress("TooManyFunctions")
class BlobManager(
    private val blobStoreStrategy: BlobStoreStrategy,
    private val assetManager: AssetManager,
    private val blobFactory: BlobFactory
) {
    private val logger = LoggerProvider.getLogger()

    private fun getExistingLocalFile(blobType: BlobType): File =
        blobStoreStrategy.getLocalFileFor(blobType).also {
            if (!it.exists()) throw BlobsException("Can't get file for blob type: $blobType")
        }

    private fun Blob.ensureParentDirectory() = File(localPath).parentFile.let {
        if (!it.exists() && !it.mkdirs()) throw BlobsDirectoryException("Can't create destination directory")
    }

    private fun Blob.copyAssetToLocalFile() {
        // Only the path part of remotePath is used as the asset name; if parsing yields no path,
        // the copy is skipped silently.
        val assetName = Uri.parse(remotePath).path ?: return
        assetManager.open(assetName).copyToFileAndClose(File(localPath))
    }

    val banksDataFile: File get() = getExistingLocalFile(BlobType.BANKS_DATA)

    val mrzCascadeFile: File get() = getExistingLocalFile(BlobType.MRZ_CASCADE)

    val documentDetectorModelFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.DOC_DETECTOR_MODEL)

    val checkDigitPredictionModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.CHECK_DIGIT_RECOGNITION_MODEL)

    val filterPredictionModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.FILTER_PREDICTION_MODEL)

    /**
     * Unlike the model getters, this getter creates the OCR directory on demand, and a failed
     * mkdirs throws BlobsDirectoryException.
     */
    val ocrBlobsDirectory: File
        get() = blobStoreStrategy.getOcrDataDirectory().also {
            if (!it.exists() && !it.mkdirs()) throw BlobsDirectoryException("Can't get OCR blobs directory")
        }

    val imageProcessorModelsFolderFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.IMAGE_PROCESSOR_MODELS)

    val idCardScannerModelsFolderFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.IDCARD_SCANNER_MODELS)

    val genericTextRecognizerModelsFolderFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.GENERIC_TEXT_RECOGNIZER_MODELS)

    val barcodeDetectionModelFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.BARCODE_DETECTION_MODEL)

    val barcodeBinarizationModelFile: File get() =
        blobStoreStrategy.getLocalFileFor(BlobType.BARCODE_BINARIZATION_MODEL)

    val blurEstimatorModelFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.BLUR_ESTIMATOR_MODEL)

    val dcModelsFolderFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.DC_FORM_MODELS)

    val allLanguagesWithAvailableOcrBlobs: Set<Language>
        get() = EnumSet.noneOf(Language::class.java).apply {
            // Languages come from plain files in the OCR directory: eng.traineddata is looked up
            // by the tag eng. Subdirectories and unmatched tags are skipped, and a missing
            // directory gives an empty set.
            blobStoreStrategy.getOcrDataDirectory().listFiles()?.forEach {
                if (!it.isDirectory) {
                    Language.languageByTessTag(it.nameWithoutExtension)?.let { language -> add(language) }
                }
            }
        }

    fun allBlobsAvailable(blobs: Collection<Blob>): Boolean = blobs.all { isBlobAvailable(it) }

    fun fetch(blob: Blob) {
        if (isBlobAvailable(blob)) return // noop
        blob.ensureParentDirectory()
        blob.copyAssetToLocalFile()
    }

    /**
     * Each blob still passes through fetch, so blobs whose local copy already has the right size
     * are not copied again.
     */
    fun forceFetch(blobType: BlobType): Unit = blobFactory.getBlobsForType(blobType).forEach(::fetch)

    // A blob counts as available when its local copy exists and has the asset's size
    @Suppress("ReturnCount")
    fun isBlobAvailable(blob: Blob): Boolean {
        val localFile = File(blob.localPath)
        // The asset is opened before the local check, so a missing asset throws even when no local
        // copy exists. available() serves as the asset size: a 1024-byte asset beside a 512-byte
        // local file reads as unavailable, and fetch copies it again.
        val remoteInputStream = assetManager.open(blob.remotePath)
        try {
            if (!localFile.exists()) return false
            return remoteInputStream.available().toLong() == localFile.length()
        } finally {
            remoteInputStream.close()
        }
    }
}
