package io.gallero.sdk.ui.configuration.json

import android.graphics.Color

/**
 * [JsonColor] instance represents a color given as a hex string.
 */
data class JsonColor(
    /**
     * A hex string representation of the color, as accepted by [Color.parseColor].
     */
    val hexString: String
) {
    /**
     * Throws IllegalArgumentException for unparseable strings, e.g. "#FF0000" gives 0xFFFF0000.
     */
    fun toSdk(): Int {
        return Color.parseColor(hexString)
    }
}
