/*
 * Points composers at a "composer" folder under the context's cache directory. The path is
 * resolved on each read and is not created here, and clear deletes the folder recursively.
 */
package io.gallero.sdk.docprocessing.compose

import android.content.Context

import java.io.File

internal class InternalComposerCache(internal val context: Context) : ComposerCache {

    override val cacheDir: File get() {
        return context.cacheDir.resolve(CACHE_DIRECTORY_NAME)
    }

    override fun clear() {
        cacheDir.deleteRecursively()
    }

    companion object {
        const val CACHE_DIRECTORY_NAME = "composer"
    }

}
