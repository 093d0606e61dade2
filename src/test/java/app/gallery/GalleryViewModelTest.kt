/*
 * Robolectric tests of GalleryViewModel against a fake media store: a ContentProvider that keeps
 * image rows in an SQLite table and answers bundle queries with their selection, arguments, sort
 * order, offset and limit. setUp fills it with 33 rows and gives the view model the application's
 * resolver. Each test reads arguments, starts loading, then polls the view model's values through
 * await, which drives the main looper until the posted result appears. They cover album listing,
 * paging with the camera entry only on a first page, switching albums, and the selection limit
 * with order renumbering.
 */
package app.gallery

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import datasource.ImageDataSource
import model.MediaItemType
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GalleryViewModelTest {

    /** The media store: images in two buckets, in a SQLite table, paged as MediaStore pages. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * An in-memory database, closed in tearDown.
         */
        val db = SQLiteDatabase.create(null)

        override fun onCreate(): Boolean {
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER)")
            return true
        }

        override fun query(uri: Uri, projection: Array<String>?, args: Bundle?, signal: CancellationSignal?): Cursor {
            val a = args ?: Bundle()
            // The SQLite limit clause takes "offset,count", so offset 30 with limit 30 becomes
            // "30,30"; without a limit argument every matching row comes back.
            val limit = if (a.containsKey(ContentResolver.QUERY_ARG_LIMIT))
                "${a.getInt(ContentResolver.QUERY_ARG_OFFSET)},${a.getInt(ContentResolver.QUERY_ARG_LIMIT)}" else null
            return db.query("images", projection, a.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                a.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null,
                a.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), limit)
        }

        /**
         * The five-argument query is routed into the bundle one, so both resolver paths share the
         * same SQL.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
            query(uri, projection, bundleOf(ContentResolver.QUERY_ARG_SQL_SELECTION to selection,
                ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS to selectionArgs, ContentResolver.QUERY_ARG_SQL_SORT_ORDER to sortOrder), null)

        override fun insert(uri: Uri, values: ContentValues?): Uri? = Uri.withAppendedPath(uri, db.insert("images", null, values).toString())
        override fun getType(uri: Uri): String? = null
        /**
         * Deleting and updating do nothing and report zero rows.
         */
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    private lateinit var viewModel: GalleryViewModel
    private lateinit var mediaStore: MediaStoreProvider

    @Before
    fun setUp() {
        // Registered under the "media" authority, which MediaStore's content URIs use, so both the
        // inserts below and the view model's queries reach this provider.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        val resolver = ApplicationProvider.getApplicationContext<android.content.Context>().contentResolver
        // 31 images in "Camera" (the newest first) and 2 in "Screenshots".
        for (i in 1..33) {
            val bucket = if (i <= 2) "Screenshots" else "Camera"
            resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put("_data", "/sdcard/$bucket/img$i.jpg"); put("bucket_id", bucket)
                // date_added is i, so a descending date sort runs from img33 down to img1.
                put("bucket_display_name", bucket); put("date_added", i)
            })
        }
        viewModel = GalleryViewModel(SavedStateHandle())
        viewModel.setContentResolver(resolver)
    }

    @After
    fun tearDown() = mediaStore.db.close()

    // Runs the main looper until the view model's IO work has posted its result.
    private fun <T> await(value: () -> T?): T {
        // At most 500 rounds with 10 ms sleeps, about 5 seconds, before failing; idle runs
        // whatever the main looper has queued.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    @Test
    fun albumsAndPagesOfImagesWithTheCameraEntry() {
        viewModel.readArguments(bundleOf("limit" to 2, "disable_camera" to false, "camera_direct" to true))
        viewModel.refreshAlbums()
        assertEquals(listOf("Camera", "Screenshots"), await { viewModel.albums.value }.map { it.name })
        var items = await { viewModel.itemsWithCamera.value }
        assertEquals(true, viewModel.cameraDirect.value)
        assertEquals(MediaItemType.CAMERA, items[0].type)
        // The camera entry sits at index 0, so one page of images plus one; with 33 rows and three
        // left for the second page, these assertions hold only for a page size of 30.
        assertEquals(ImageDataSource.PAGE_SIZE + 1, items.size)
        assertEquals("/sdcard/Camera/img33.jpg", items[1].path)

        // The next page holds the rest, without a camera entry.
        viewModel.itemsWithCamera.value = null
        // The value was cleared just above so await waits for the new result; refresh is expected
        // to move on to page 1.
        viewModel.refresh()
        items = await { viewModel.itemsWithCamera.value }
        assertEquals(1, viewModel.page)
        assertEquals(listOf("/sdcard/Camera/img3.jpg", "/sdcard/Screenshots/img2.jpg", "/sdcard/Screenshots/img1.jpg"), items.map { it.path })

        // Choosing an album starts again at its first page, with the camera entry.
        viewModel.itemsWithCamera.value = null
        viewModel.selectAlbum(viewModel.albums.value!![1], 1)
        items = await { viewModel.itemsWithCamera.value }
        assertEquals(0, viewModel.page)
        // The camera entry's path is empty; the two Screenshots images follow it, newest first.
        assertEquals(listOf("", "/sdcard/Screenshots/img2.jpg", "/sdcard/Screenshots/img1.jpg"), items.map { it.path })
    }

    @Test
    fun selectionUpToTheLimit() {
        // With the camera disabled, index 0 is the first image, not a camera entry.
        viewModel.readArguments(bundleOf("limit" to 2, "disable_camera" to true))
        viewModel.refreshAlbums()
        val items = await { viewModel.itemsWithCamera.value }
        viewModel.toggleSelection(0, items)
        viewModel.toggleSelection(1, items)
        assertEquals(true, viewModel.isLimitReached)
        // A third pick past the limit is refused: limitReached turns true and the item keeps order
        // 0.
        viewModel.toggleSelection(2, items)
        assertEquals(true, viewModel.limitReached.value)
        assertEquals(0, items[2].order)
        // The expected order is the reverse of the order the two were picked.
        assertEquals(listOf(items[1].path, items[0].path), viewModel.selectedPaths.toList())

        // Deselecting the first moves the second down to order 1 and frees a place.
        viewModel.toggleSelection(0, items)
        assertEquals(1, items[1].order)
        viewModel.toggleSelection(2, items)
        // With a place freed, the third item is taken as the second selection.
        assertEquals(2, items[2].order)
        assertEquals(true, viewModel.cameraEvent.value)
    }
}
