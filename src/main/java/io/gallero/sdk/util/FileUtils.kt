package io.gallero.sdk.util

import android.content.Context
import android.util.Log

import java.io.File

object FileUtils {

    /**
     * The named directory in the app's external cache directory, made if missing; the internal
     * cache directory when no external one is mounted, which is logged.
     */
    @JvmStatic
    fun getExternalCacheDirOrShowError(context: Context, directoryName: String): File {
        val base = context.externalCacheDir ?: context.cacheDir.also {
            Log.e("GalleroSDK", "External cache directory is not available, using the internal one")
        }
        return File(base, directoryName).apply { mkdirs() }
    }
}
