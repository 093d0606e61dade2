package io.gallero.textorientation.model

/**
 * Which way the text of an image is turned, or why that could not be told.
 */
enum class TextOrientation {
    TEXT_ORIENTATION_NORMAL,
    TEXT_ORIENTATION_ROTATED90,
    TEXT_ORIENTATION_ROTATED180,
    TEXT_ORIENTATION_ROTATED270,
    TEXT_ORIENTATION_LOWCONFIDENCE,
    TEXT_ORIENTATION_NOTRECOGNIZED,
}
