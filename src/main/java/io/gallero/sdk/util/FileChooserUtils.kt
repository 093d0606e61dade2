package io.gallero.sdk.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object FileChooserUtils {

    /**
     * The file system path of a file or content URI; a content URI is resolved through its data
     * column.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String {
        if (uri.scheme == null || uri.scheme == "file") return uri.path!!
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0)?.let { path -> return path }
        }
        return uri.path!!
    }
}
