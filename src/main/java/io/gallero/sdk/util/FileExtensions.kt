package io.gallero.sdk.util

import java.io.File
import java.io.InputStream

/**
 * Copies the stream into the file, then closes both.
 */
fun InputStream.copyToFileAndClose(destination: File) {
    use { input -> destination.outputStream().use { input.copyTo(it) } }
}
