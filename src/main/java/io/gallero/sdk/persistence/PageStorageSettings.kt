package io.gallero.sdk.persistence

/**
 * How page images are stored: their format, and whether file names carry its extension.
 */
class PageStorageSettings private constructor(
    val imageFormat: CameraImageFormat,
    val addImageFileFormatExtension: Boolean,
) {
    class Builder {
        private var imageFormat = CameraImageFormat.JPG
        private var addImageFileFormatExtension = false

        fun imageFormat(imageFormat: CameraImageFormat) = apply { this.imageFormat = imageFormat }

        fun addImageFileFormatExtension(add: Boolean) = apply { this.addImageFileFormatExtension = add }

        fun build() = PageStorageSettings(imageFormat, addImageFileFormatExtension)
    }
}
