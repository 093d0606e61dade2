/*
 * Preview placement choice between filling the view and fitting inside it.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonCameraPreviewMode {
    FILL_IN,
    FIT_IN
}
