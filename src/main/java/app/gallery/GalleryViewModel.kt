/*
 * Drives an image picker: albums and pages of images are read from ImageDataSource on the IO
 * dispatcher, and the results, selection changes and camera flags are posted through LiveData
 * fields the UI observes. setContentResolver has to run before any load, because the data source
 * is lateinit. refreshAlbums fetches albums once and then loads the first page, selectAlbum
 * switches album and starts again at page zero, and refresh loads the next page. Selection state
 * lives in mSelectedList and currentSelection, and saveState and restoreState copy the fields
 * through SavedStateHandle under matching keys.
 */
package app.gallery

import android.content.ContentResolver
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import datasource.ImageDataSource
import model.Album
import model.MediaItem
import model.MediaItemType

class GalleryViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    val cameraEvent = MutableLiveData<Boolean>()
    val cameraDirect = MutableLiveData<Boolean>()
    val limitReached = MutableLiveData<Boolean>()
    val changedPositions = MutableLiveData<Int>()
    val insertedPosition = MutableLiveData<Int>()
    val albums = MutableLiveData<ArrayList<Album>>()
    val itemsWithCamera = MutableLiveData<ArrayList<MediaItem>>()
    var images = ArrayList<MediaItem>()
    /**
     * Holds 21 DUM entries, since 0..20 is inclusive; toggleSelection ignores DUM items, so clicks
     * on placeholders do nothing.
     */
    private val placeholderItems = createPlaceholderList()
    var photoPath: String? = null
    var albumPos = 0
        private set
    var page = 0
        private set
    private var selectedAlbum: Album? = null
    /**
     * Keyed by path, so two items with the same path end up as one selected entry; selectedPaths
     * reads from this map.
     */
    private var mSelectedList = HashMap<String, MediaItem>()
    /**
     * Counts the selected items and also supplies the next order number; isLimitReached compares
     * it with limit.
     */
    private var currentSelection = 0
    private var limit = 0
    private var disableCamera = true
    private var loadGeneration = 0

    /**
     * Only setContentResolver assigns it, and a fetch before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mImageDataSource: ImageDataSource
    private lateinit var contentResolver: ContentResolver

    fun setContentResolver(contentResolver: ContentResolver) {
        this.contentResolver = contentResolver
        mImageDataSource = ImageDataSource(this.contentResolver)
    }

    val adapterItems: ArrayList<MediaItem>
        get() = placeholderItems

    // reset starts again at the first page and may add the camera entry; otherwise the next page is loaded
    private fun loadImages(reset: Boolean) {
        // The page counter changes before the fetch is launched; the page and album are captured
        // here so the IO read uses the values of this call.
        if (reset) page = 0 else page += 1
        if (reset) loadGeneration++
        val album = selectedAlbum
        val requestedPage = page
        val generation = loadGeneration
        // The fetch runs on IO through withContext and then resumes in viewModelScope, so the
        // LiveData value is set on the main thread.
        viewModelScope.launch {
            val result = fetchImages(album, requestedPage)
            // Only reset loads bump the generation, so a slow page from the previous album is
            // dropped once selectAlbum has started a newer load.
            if (generation != loadGeneration) return@launch
            // For example, a first page of 10 items with the camera enabled posts 11 items, with
            // the camera entry at index 0.
            if (reset && !disableCamera) {
                result.add(0, MediaItem("", MediaItemType.CAMERA, 0))
            }
            itemsWithCamera.value = result
        }
    }

    private fun createPlaceholderList(): ArrayList<MediaItem> {
        val list = ArrayList<MediaItem>()
        for (i in 0..20) {
            list.add(MediaItem("", MediaItemType.DUM, 0))
        }
        return list
    }

    fun refreshAlbums() {
        val current = albums.value
        // Once albums hold a value, later calls return early and do not reload images either,
        // including after restoreState has filled albums.
        if (current != null && current.isNotEmpty()) return
        viewModelScope.launch {
            val list = fetchAlbums()
            albums.value = list
            loadImages(true)
        }
    }

    fun refresh() {
        loadImages(false)
    }

    fun selectAlbum(album: Album, pos: Int) {
        selectedAlbum = album
        mSelectedList.clear()
        currentSelection = 0
        albumPos = pos
        loadImages(true)
    }

    fun toggleSelection(position: Int, adapterImageItem: ArrayList<MediaItem>?) {
        if (adapterImageItem == null || adapterImageItem.isEmpty()) return

        val clickedImage = adapterImageItem[position]
        if (clickedImage.type== MediaItemType.DUM) return

        // On deselect, each item ordered after the clicked one moves down by one, so orders stay
        // contiguous: orders 1,2,3 with the item holding 2 clicked become 1,0,2.
        if (clickedImage.order != 0) {
            adapterImageItem.foldIndexed(Unit) { i, _, image ->
                if (image.order > clickedImage.order) {
                    image.order = image.order - 1
                    changedPositions.value = i
                }
            }
            clickedImage.order = 0
            currentSelection--
            mSelectedList.remove(clickedImage.path)
            changedPositions.value = position
            cameraEvent.value = currentSelection > 0
        } else {
            // With limit 3 and three items selected, 3 >= 3 holds, so a fourth click only posts
            // limitReached.
            if (isLimitReached) {
                limitReached.value = true
            } else {
                clickedImage.order = ++currentSelection
                mSelectedList[clickedImage.path] = clickedImage
                changedPositions.value = position
                cameraEvent.value = currentSelection > 0
            }
        }
    }

    fun addCapturedPhoto(list: ArrayList<MediaItem>?) {
        val path = photoPath
        // A null or empty photo path leaves the list and the selection unchanged.
        if (path.isNullOrEmpty()) return
        val image = MediaItem(path, MediaItemType.GALLERY, nextSelectionIndex())
        mSelectedList[image.path] = image
        // Index 1 is the slot right after the camera entry. A null list still records the photo as
        // selected and still posts insertedPosition.
        list?.add(1, image)
        insertedPosition.value = 1
    }

    fun saveState() {
        savedStateHandle["images"] = images
        savedStateHandle["albums"] = albums.value
        savedStateHandle["photo_path"] = photoPath
        savedStateHandle["album_pos"] = albumPos
        savedStateHandle["page"] = page
        savedStateHandle["selected_album"] = selectedAlbum
        savedStateHandle["selected_images"] = mSelectedList
        savedStateHandle["curren_selection"] = currentSelection
        savedStateHandle["limit"] = limit
        savedStateHandle["disable_camera"] = disableCamera
    }

    fun restoreState() {
        images = savedStateHandle["images"] ?: ArrayList()
        albums.value = savedStateHandle["albums"] ?: ArrayList()
        photoPath = savedStateHandle["photo_path"]
        albumPos = savedStateHandle["album_pos"] ?: 0
        page = savedStateHandle["page"] ?: 0
        selectedAlbum = savedStateHandle["selected_album"]
        mSelectedList = savedStateHandle["selected_images"] ?: HashMap()
        currentSelection = savedStateHandle["curren_selection"] ?: 0
        limit = savedStateHandle["limit"] ?: 0
        disableCamera = savedStateHandle["disable_camera"] ?: false
    }

    fun readArguments(args: Bundle?) {
        // A null bundle keeps the current limit and camera settings.
        if (args == null) return
        limit = args.getInt("limit", 0)
        disableCamera = args.getBoolean("disable_camera", false)
        cameraDirect.value = args.getBoolean("camera_direct", false)
    }

    private suspend fun fetchAlbums(): ArrayList<Album> =
        withContext(Dispatchers.IO) { mImageDataSource.loadAlbums() }

    private suspend fun fetchImages(album: Album?, page: Int): ArrayList<MediaItem> =
        withContext(Dispatchers.IO) {
            mImageDataSource.loadImages(
                album,
                page
            )
        }

    /**
     * The pre-increment returns the updated count, so the first selected item gets order 1.
     */
    private fun nextSelectionIndex() = ++currentSelection

    // Sorts by selection order, highest first
    internal class SelectionComparator : Comparator<MediaItem> {
        override fun compare(lhs: MediaItem, rhs: MediaItem) = compareValues(rhs.order, lhs.order)
    }

    val selectedPaths: Array<String>
        get() {
            // Because of the comparator, the most recently selected path comes first; orders 1,2,3
            // give the paths in order 3,2,1.
            val sorted = mSelectedList.values.sortedWith(SelectionComparator())
            val paths = ArrayList<String>()
            for (media in sorted) {
                paths.add(media.path)
            }
            return paths.toTypedArray()
        }

    val isLimitReached get() = currentSelection >= limit
}
