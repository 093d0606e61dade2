package io.gallero.sdk.persistence

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color

import androidx.security.crypto.MasterKey
import androidx.test.core.app.ApplicationProvider

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.EncryptedFileIOProcessor
import io.gallero.sdk.process.ImageFilterType

import java.io.File
import java.io.IOException
import java.security.KeyStore

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

    /** The SDK keeps its graph in a static, built over the first Application it gets: each test starts and leaves it unbuilt. */
    @Before
    @After
    fun resetSdkGraph() = GalleroSDK::class.java.getDeclaredField("sdkComponent").run { isAccessible = true; set(null, null) }

    private fun sdk() = GalleroSDK(app.also { GalleroSDKInitializer().initialize(it) })

    /** The factory lists the assets under the OCR blobs path, the manager copies them; a missing asset is reported. */
    @Test
    fun blobsAreListedCopiedAndMissingOnesReported() {
        val sdk = GalleroSDK(app.also { GalleroSDKInitializer().ocrBlobsPath(it, "www").initialize(it) })
        val blobs = sdk.createBlobFactory().getBlobsForType(BlobType.OCR_BLOBS)
        val manager = sdk.createBlobManager()

        assertEquals(listOf("index.html"), blobs.map { File(it.localPath).name })
        assertFalse(manager.allBlobsAvailable(blobs))
        blobs.forEach(manager::fetch)
        assertTrue(manager.allBlobsAvailable(blobs))
        assertArrayEquals(app.assets.open("www/index.html").readBytes(), File(manager.ocrBlobsDirectory, "index.html").readBytes())
        assertThrows(IOException::class.java) { manager.banksDataFile }
        // a single-file blob is asked of the asset manager by its relative asset path
        assertEquals("pdf.ttf", sdk.createBlobFactory().getBlobsForType(BlobType.PDF_FONT).single().remotePath)
    }

    /** A page stored from an image keeps its source, reads back, gets processed versions written and removed. */
    @Test
    fun pageIsStoredReadProcessedAndRemoved() {
        val storage = sdk().createPageFileStorage()
        val page = storage.add(image, PageStorageProcessor.Configuration(pageImageSource = PageImageSource.IMPORT))

        assertEquals(PageImageSource.IMPORT, page.source)
        assertEquals(40, storage.getImage(page.pageId, PageFileType.ORIGINAL)!!.width)
        storage.setImageForId(Bitmap.createBitmap(image, 0, 0, 10, 10), page.pageId, PageFileType.DOCUMENT)
        assertEquals(10, storage.getPreviewImage(page.pageId, PageFileType.DOCUMENT)!!.width)
        storage.generateAndSetFilteredPreviewForId(image, page.pageId, ImageFilterType.GRAYSCALE)
        assertNotNull(storage.getFilteredPreviewImage(page.pageId, ImageFilterType.GRAYSCALE))

        storage.removeFilteredPreviewImages(page.pageId)
        assertFalse(File(storage.getFilteredPreviewImageURI(page.pageId, ImageFilterType.GRAYSCALE).path!!).exists())
        assertTrue(storage.remove(page.pageId))
        assertFalse(page.pageId in storage.getStoredPages())
    }

    /** Pages are removed by id, all but some, and all; the storage lists what is left each time. */
    @Test
    fun pagesAreRemovedAndListedAgain() {
        val storage = sdk().createPageFileStorage()
        val (a, b, c) = List(3) { storage.add(image) }

        storage.removeAll(listOf(a))
        assertEquals(setOf(b, c), storage.getStoredPages().toSet())
        storage.removeAllExcept(listOf(b))
        assertEquals(listOf(b), storage.getStoredPages())
        assertTrue(storage.removeAll())
        assertEquals(emptyList<String>(), storage.getStoredPages())
    }

    /** A draft page is kept apart and turned into a page; the cleaner removes only the pages it is given. */
    @Test
    fun draftsBecomePagesAndCleanerRemovesOnlyTheGivenPages() {
        val sdk = sdk()
        val component = sdk.sdkComponent!!
        val draft = component.provideDraftPageFileStorage().add(image, PageStorageProcessor.Configuration())
        val kept = sdk.createPageFileStorage().add(image, PageStorageProcessor.Configuration())
        assertFalse(draft.pageId in sdk.createPageFileStorage().getStoredPages())

        component.provideDraftPageStorageProcessor().finalizeDraftPage(draft)
        assertFalse(draft.pageId in component.provideDraftPageFileStorage().getStoredPages())
        assertNotNull(sdk.createPageFileStorage().getImage(draft.pageId, PageFileType.ORIGINAL))

        sdk.createCleaner().cleanUpPagesData(listOf(draft))
        assertEquals(listOf(kept.pageId), sdk.createPageFileStorage().getStoredPages().filter { it == kept.pageId || it == draft.pageId })
    }

    /** File IO round trip plain and encrypted; encrypted files replace old ones and fail under another key. */
    @Test
    fun fileIoRoundTripWithAndWithoutEncryption() {
        val bytes = "page data".toByteArray()
        val plainFile = File(app.filesDir, "plain")
        val encryptedFile = File(app.filesDir, "encrypted")
        DefaultFileIOProcessor(app).write(bytes, plainFile)
        assertArrayEquals(bytes, DefaultFileIOProcessor(app).read(plainFile))

        val encrypted = EncryptedFileIOProcessor(app)
        encrypted.write("old".toByteArray(), encryptedFile)
        encrypted.write(bytes, encryptedFile)
        assertArrayEquals(bytes, encrypted.read(encryptedFile))
        assertFalse(encryptedFile.readBytes().contentEquals(bytes))

        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.deleteEntry(MasterKey.DEFAULT_MASTER_KEY_ALIAS)
        assertThrows(Exception::class.java) { EncryptedFileIOProcessor(app).read(encryptedFile) }
    }
}
