package io.gallero.sdk.util

/**
 * Turns a placeholder text of the JSON configuration, whose object placeholder is `%@`, into an
 * Android format string (`%s`).
 */
fun String.toAndroidFormatString(): String = replace("%@", "%s")
