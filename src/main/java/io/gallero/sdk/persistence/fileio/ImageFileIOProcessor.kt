/*
 * Declares image reads from a URI or a file, with optional decode options, and image writes with a
 * compress format and a quality.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import java.io.File

/**
 * Reads and writes the SDK's image files.
 */
interface ImageFileIOProcessor {

    fun readImage(sourceUri: Uri, options: BitmapFactory.Options? = null): Bitmap?

    fun readImage(source: File, options: BitmapFactory.Options? = null): Bitmap?

    fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File)
}
