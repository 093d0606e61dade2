/*
 * Implements file access with plain java.io and Android bitmap calls, without encryption. Images
 * are decoded with BitmapFactory and encoded with Bitmap.compress. Raw copies, streams and byte
 * reads and writes go straight to the given files.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * Plain, unencrypted file access. Content URIs are read through the context's content resolver.
 */
class DefaultFileIOProcessor(private val context: Context) : FileIOProcessor {

    override val useEncryption: Boolean = false

    /**
     * Returns null when the content resolver gives no stream; otherwise the stream is closed after
     * decoding, by use.
     */
    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? =
        context.contentResolver.openInputStream(sourceUri)?.use { BitmapFactory.decodeStream(it, null, options) }

    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap? =
        BitmapFactory.decodeFile(source.path, options)

    override fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File) {
        // use closes the output stream even when compress throws.
        destination.outputStream().use { bitmap.compress(compressFormat, quality, it) }
    }

    override fun copyRaw(encryptedSource: File, destination: File) {
        // With no encryption the raw copy is a plain file copy, and it replaces an existing
        // destination.
        encryptedSource.copyTo(destination, overwrite = true)
    }

    override fun openFileInputStream(sourceFile: File): InputStream = sourceFile.inputStream()

    override fun openFileOutputStream(destinationFile: File): OutputStream = destinationFile.outputStream()

    override fun read(source: File): ByteArray = source.readBytes()

    override fun write(byteArray: ByteArray, destination: File) {
        destination.writeBytes(byteArray)
    }
}
