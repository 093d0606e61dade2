package io.gallero.sdk.persistence

/**
 * The file format page images are stored in.
 */
enum class CameraImageFormat(val formatExtension: String) {
    JPG(".jpg"),
    PNG(".png"),
}
