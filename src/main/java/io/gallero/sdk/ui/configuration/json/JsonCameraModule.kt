/*
 * Selects the front or back camera in JSON configuration.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonCameraModule {
    FRONT,
    BACK
}
