package datasource

import android.content.ContentResolver
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore.Images.Media
import androidx.core.os.bundleOf
import model.Album
import model.MediaItem
import model.MediaItemType

/**
 * Reads albums (image buckets) and pages of images, newest first, from the media store.
 */
class ImageDataSource(private val contentResolver: ContentResolver) {

    /** Each bucket that holds an image, in the order of its newest image. */
    fun loadAlbums(): ArrayList<Album> {
        val albums = LinkedHashMap<String, Album>()
        contentResolver.query(
            Media.EXTERNAL_CONTENT_URI, arrayOf(Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME),
            null, null, "${Media.DATE_ADDED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getString(0) ?: continue
                albums.getOrPut(id) { Album(id, cursor.getString(1) ?: "") }
            }
        }
        return ArrayList(albums.values)
    }

    /** Page [page] (from 0) of the images in [album], or of all images when it is null. */
    fun loadImages(album: Album?, page: Int): ArrayList<MediaItem> {
        val selection = album?.let { "${Media.BUCKET_ID} = ?" }
        val args = album?.let { arrayOf(it.id) }
        val items = ArrayList<MediaItem>()
        queryPage(selection, args, page * PAGE_SIZE)?.use { cursor ->
            while (items.size < PAGE_SIZE && cursor.moveToNext()) {
                items.add(MediaItem(cursor.getString(0), MediaItemType.GALLERY, 0))
            }
        }
        return items
    }

    // The media store takes a limit in the query arguments from Android 11 on; before, the cursor
    // is moved to the offset and the caller reads at most a page.
    private fun queryPage(selection: String?, args: Array<String>?, offset: Int): Cursor? {
        val projection = arrayOf(Media.DATA)
        val sortOrder = "${Media.DATE_ADDED} DESC"
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            contentResolver.query(
                Media.EXTERNAL_CONTENT_URI, projection, bundleOf(
                    ContentResolver.QUERY_ARG_SQL_SELECTION to selection,
                    ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS to args,
                    ContentResolver.QUERY_ARG_SQL_SORT_ORDER to sortOrder,
                    ContentResolver.QUERY_ARG_LIMIT to PAGE_SIZE,
                    ContentResolver.QUERY_ARG_OFFSET to offset
                ), null
            )
        } else {
            contentResolver.query(Media.EXTERNAL_CONTENT_URI, projection, selection, args, sortOrder)
                ?.apply { moveToPosition(offset - 1) }
        }
    }

    companion object {
        const val PAGE_SIZE = 30
    }
}
