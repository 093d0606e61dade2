package io.gallero.sdk.docprocessing.compose

import java.io.File

/**
 * A directory for the files composers make on the way.
 */
interface ComposerCache {
    val cacheDir: File

    fun clear()
}
