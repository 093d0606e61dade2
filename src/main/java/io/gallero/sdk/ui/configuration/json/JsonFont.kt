/*
 * Font name and size, both nullable, so either may be null.
 */
package io.gallero.sdk.ui.configuration.json

data class JsonFont(
    var fontName: String?,
    var fontSize: Double?
)
