/*
 * Mutable width and height, as doubles, describing a finder aspect ratio.
 */
package io.gallero.sdk.ui.configuration.json

data class JsonFinderAspectRatio(
    var width: Double,
    var height: Double
)
