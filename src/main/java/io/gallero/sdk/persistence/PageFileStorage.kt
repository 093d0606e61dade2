/*
 * Gives callers one entry point for storing, reading, locating and deleting the image files of a
 * page. Each operation asks PageStorage for the File that belongs to a page id and a PageFileType
 * or filter. It then hands that file to PageStorageProcessor for writing, to FileIOProcessor for
 * reading, or wraps it in a file Uri. Pages are directories named by page id under the storage's
 * pages directory, so removal deletes those directories recursively. The set methods expect the
 * page id to exist already; in this class a new id is obtained only through add.
 */
package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.ImageFilterType

import java.io.File

/**
 * High-level Facade that provides access to Page images (originals, previews, filtered previews) in the Android SDK
 */
open class PageFileStorage(
        private val processor: PageStorageProcessor,
        private val storage: PageStorage,
        private val ioProcessor: FileIOProcessor
) {

    /**
     * Returns whatever processor.createPage produces for the bitmap; the String-returning
     * overloads below read only its pageId.
     */
    fun add(image: Bitmap, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT()) =
            processor.createPage(image, configuration)
    fun add(image: ByteArray, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT()) =
            processor.createPage(image, configuration)

    /**
     * Stores the image with the default configuration and returns the id of the new page.
     */
    fun add(image: Bitmap): String =
            add(image, PageStorageProcessor.Configuration.DEFAULT()).pageId

    /**
     * Builds a configuration that sets only the image source, leaving every other Configuration
     * parameter at its constructor default.
     */
    fun add(image: Bitmap, pageImageSource: PageImageSource): String =
            add(image, PageStorageProcessor.Configuration(pageImageSource = pageImageSource)).pageId

    /**
     * A call with just a byte array resolves here rather than to the defaulted overload above,
     * because Kotlin prefers the candidate that needs no default arguments; the same holds for add
     * with just a Bitmap.
     */
    fun add(image: ByteArray): String =
            add(image, PageStorageProcessor.Configuration.DEFAULT()).pageId

    fun add(image: ByteArray, pageImageSource: PageImageSource): String =
            add(image, PageStorageProcessor.Configuration(pageImageSource = pageImageSource)).pageId

    /**
     * The target is the per-filter preview path of an existing page. Here the image goes through
     * createPreviewTo, whereas setFilteredPreviewForId below hands the data to saveBitmapTo or
     * saveByteArrayTo instead.
     */
    fun generateAndSetFilteredPreviewForId(filteredImage: Bitmap, existingPageId: String, filter: ImageFilterType) =
            processor.createPreviewTo(storage.getFilteredImagePreview(existingPageId, filter), filteredImage)
    fun generateAndSetFilteredPreviewForId(filteredImage: ByteArray, existingPageId: String, filter: ImageFilterType) =
            processor.createPreviewTo(storage.getFilteredImagePreview(existingPageId, filter), filteredImage)

    fun setFilteredPreviewForId(filteredPreview: Bitmap, existingPageId: String, filter: ImageFilterType) =
        processor.saveBitmapTo(storage.getFilteredImagePreview(existingPageId, filter), filteredPreview)
    fun setFilteredPreviewForId(filteredPreview: ByteArray, existingPageId: String, filter: ImageFilterType) =
        processor.saveByteArrayTo(storage.getFilteredImagePreview(existingPageId, filter), filteredPreview)
    /**
     * Resolves both the full-size file and the matching preview file for the type; for example,
     * DOCUMENT picks the document image and the document preview. The full image is written first,
     * and both writes use the same in-memory bitmap rather than the saved file.
     */
    fun setImageForId(image: Bitmap, existingPageId: String, type: PageFileType) {
        val imageFile = when (type) {
            PageFileType.ORIGINAL -> storage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> storage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> storage.getUnfilteredDocumentImage(existingPageId)
        }
        val previewFile = when (type) {
            PageFileType.ORIGINAL -> storage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> storage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> storage.getUnfilteredDocumentImagePreview(existingPageId)
        }
        processor.saveBitmapTo(imageFile, image)
        processor.createPreviewTo(previewFile, image)
    }
    /**
     * Byte-array twin of the method above with the same type-to-file mapping repeated, so a new
     * PageFileType must be added to both when clauses here as well.
     */
    fun setImageForId(image: ByteArray, existingPageId: String, type: PageFileType) {
        val imageFile = when (type) {
            PageFileType.ORIGINAL -> storage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> storage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> storage.getUnfilteredDocumentImage(existingPageId)
        }
        val previewFile = when (type) {
            PageFileType.ORIGINAL -> storage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> storage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> storage.getUnfilteredDocumentImagePreview(existingPageId)
        }
        processor.saveByteArrayTo(imageFile, image)
        processor.createPreviewTo(previewFile, image)
    }

    /**
     * Reads any given file directly, with no page-id lookup; a null result is whatever readImage
     * returns on failure.
     */
    fun getImage(
        imageFile: File,
        options: BitmapFactory.Options? = null
    ): Bitmap? = ioProcessor.readImage(imageFile, options)

    /**
     * Options are passed through unchanged, so callers can control decoding, for example by
     * requesting a subsampled bitmap.
     */
    fun getImage(pageId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap? =
        ioProcessor.readImage(
            when (type) {
                PageFileType.ORIGINAL -> storage.getOriginalImage(pageId)
                PageFileType.DOCUMENT -> storage.getDocumentImage(pageId)
                PageFileType.UNFILTERED_DOCUMENT -> storage.getUnfilteredDocumentImage(pageId)
            },
            options
        )

    fun getPreviewImage(pageId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap? =
        ioProcessor.readImage(
            when (type) {
                PageFileType.ORIGINAL -> storage.getOriginalImagePreview(pageId)
                PageFileType.DOCUMENT -> storage.getDocumentImagePreview(pageId)
                PageFileType.UNFILTERED_DOCUMENT -> storage.getUnfilteredDocumentImagePreview(pageId)
            },
            options
        )

    fun getFilteredPreviewImage(
        pageId: String,
        filter: ImageFilterType,
        options: BitmapFactory.Options? = null
    ): Bitmap? = ioProcessor.readImage(storage.getFilteredImagePreview(pageId, filter), options)

    /**
     * The Uri is built from the path alone, so it is returned even when no file exists there yet.
     */
    fun getImageURI(pageId: String, type: PageFileType): Uri = when (type) {
        PageFileType.ORIGINAL -> Uri.fromFile(storage.getOriginalImage(pageId))
        PageFileType.DOCUMENT -> Uri.fromFile(storage.getDocumentImage(pageId))
        PageFileType.UNFILTERED_DOCUMENT -> Uri.fromFile(storage.getUnfilteredDocumentImage(pageId))
    }

    fun getFilteredPreviewImageURI(pageId: String, filter: ImageFilterType): Uri =
        Uri.fromFile(storage.getFilteredImagePreview(pageId, filter))

    fun getPreviewImageURI(pageId: String, type: PageFileType): Uri = when (type) {
        PageFileType.ORIGINAL -> Uri.fromFile(storage.getOriginalImagePreview(pageId))
        PageFileType.DOCUMENT -> Uri.fromFile(storage.getDocumentImagePreview(pageId))
        PageFileType.UNFILTERED_DOCUMENT -> Uri.fromFile(storage.getUnfilteredDocumentImagePreview(pageId))
    }

    fun getStoredPages(): List<String> = storage.getStoredPages()

    /**
     * Deletes the whole page directory, including its previews and filtered previews; false means
     * deleteRecursively did not remove everything.
     */
    fun remove(pageId: String): Boolean =
        storage.getPageDir(pageId).deleteRecursively()

    /**
     * Tries every filter type, because any of them may have left a preview. Missing files are
     * skipped, and the results of the deletes are ignored.
     */
    fun removeFilteredPreviewImages(pageId: String) {
        ImageFilterType.values().forEach {
            val image = storage.getFilteredImagePreview(pageId, it)
            if (image.exists()) {
                image.delete()
            }
        }
    }

    /**
     * Entries of the pages directory are matched by name against the ids. If the directory cannot
     * be listed, for example because it does not exist, the method returns without doing anything.
     */
    fun removeAll(pageIds: List<String>) {
        val contents = storage.pagesDirectory.listFiles() ?: return

        contents.filter { it.name in pageIds }.forEach { it.deleteRecursively() }
    }

    /**
     * Inverse of the selection above: an empty list deletes every entry under the pages directory,
     * plain files included.
     */
    fun removeAllExcept(pageIds: List<String>) {
        val contents = storage.pagesDirectory.listFiles() ?: return

        contents.filter { it.name !in pageIds }.forEach { it.deleteRecursively() }
    }

    /**
     * Delete all pages
     */
    fun removeAll(): Boolean = storage.pagesDirectory.deleteRecursively()

    /**
     * Type of images stored for each page.
     */
    enum class PageFileType {
        ORIGINAL,

        DOCUMENT,

        UNFILTERED_DOCUMENT;
    }
}
