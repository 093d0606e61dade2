package model

import java.io.Serializable

/** One gallery entry; order is its place in the selection, 0 when it is not selected. */
class MediaItem(val path: String, val type: MediaItemType, var order: Int) : Serializable
