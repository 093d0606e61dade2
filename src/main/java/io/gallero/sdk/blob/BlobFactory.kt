/*
 * Turns a BlobType into Blob entries, each pairing a local storage path with an asset path, and
 * checks whether the asset exists. The local side comes from BlobStoreStrategy, and the asset side
 * comes from the type's filename or, for OCR_BLOBS, from BlobsStorage.
 */
package io.gallero.sdk.blob

import android.content.res.AssetManager

import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.persistence.BlobStoreStrategy

import java.io.File
import java.io.IOException

/**
 * Builds the remote and local file paths of blobs
 */
class BlobFactory(
    private val blobStoreStrategy: BlobStoreStrategy,
    private val blobsStorage: BlobsStorage,
    private val assetManager: AssetManager
) {

    // we can use this implementation for both single/multi files
    private fun remoteFileFor(blobType: BlobType): File {
        // Only OCR_BLOBS takes its asset location from BlobsStorage; every other type uses its
        // filename relative to the assets root.
        return if (blobType == BlobType.OCR_BLOBS) {
            File(blobsStorage.ocrBlobsPath().toString())
        } else {
            File(blobType.filename)
        }
    }

    fun getBlobsForType(blobType: BlobType): Collection<Blob> {
        val remoteFile = remoteFileFor(blobType)
        val remoteDirectoryOrFilePath = remoteFile.path
        val localDirectoryOrFile = blobStoreStrategy.getLocalFileFor(blobType)

        return if (blobType.isFolder) {
            val blobs = mutableSetOf<Blob>()
            // A folder type yields one Blob per listed asset, mirrored under the local folder, and
            // a null listing gives an empty set; an IOException from listing reaches the caller.
            for (fileInDir in assetManager.list(remoteDirectoryOrFilePath).orEmpty()) {
                val childRemoteFile = File(remoteDirectoryOrFilePath, fileInDir)
                val childLocalFile = File(localDirectoryOrFile, fileInDir)
                blobs += Blob(childLocalFile.path, childRemoteFile.path)
            }
            blobs
        } else {
            setOf(Blob(localDirectoryOrFile.path, remoteDirectoryOrFilePath))
        }
    }

    fun isAvailableInAssets(blobType: BlobType): Boolean = try {
        if (blobType.isFolder) {
            assetManager.list(blobType.filename).orEmpty().isNotEmpty()
        } else {
            // A single file counts only when it is listed at the top level of the assets, and a
            // failed listing reads as unavailable.
            assetManager.list("").orEmpty().contains(blobType.filename)
        }
    } catch (e: IOException) {
        false
    }
}
