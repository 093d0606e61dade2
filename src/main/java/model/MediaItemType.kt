package model

enum class MediaItemType {
    /** The entry that opens the camera. */
    CAMERA,
    /** Placeholder shown while a page loads. */
    DUM,
    /** An image from the media store or the camera. */
    GALLERY
}
