package io.gallero.sdk.process

/**
 * The kinds of image processing operation.
 */
enum class OperationType {
    CROP,
    FILTER,
    TUNE,
    ROTATE,
}
