/*
 * Encrypts and decrypts images and raw bytes on local storage with Jetpack Security. Every read,
 * copy and write goes through openFileInputStream or openFileOutputStream. Both wrap the file in
 * an EncryptedFile keyed by the single mainKey, so content written here can be read back only
 * through these streams with the same key and scheme. Images are compressed to bytes in memory
 * before write, and decoded straight from the decrypting stream on read.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey

import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.util.copyToFileAndClose

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream

class EncryptedFileIOProcessor(val context: Context) : FileIOProcessor {

    override val useEncryption: Boolean = true

    /**
     * Created once per instance and shared by both stream factories; the key material itself lives
     * in the Android Keystore.
     */
    private val mainKey: MasterKey = MasterKey.Builder(context)
            .setKeyScheme(
                    MasterKey.KeyScheme.AES256_GCM
            )
            .build()

    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        // The uri is resolved only through its path, so only file uris can be read here.
        if (!File(sourceUri.path).exists()) {
            throw SourceFileDoesNotExistException()
        }

        return openFileInputStream(File(sourceUri.path)).use {
            BitmapFactory.decodeStream(it, null, options)
        }
    }

    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap? = readImage(Uri.fromFile(source), options)

    override fun copyRaw(encryptedSource: File, destination: File) {
        if (!encryptedSource.exists()) {
            throw SourceFileDoesNotExistException()
        }
        val input = openFileInputStream(encryptedSource)
        input.copyToFileAndClose(destination)
    }

    override fun openFileInputStream(sourceFile: File): InputStream {
        // Input and output must use the same key and AES256_GCM_HKDF_4KB scheme; changing either
        // side leaves files written earlier unreadable.
        val encryptedFile = EncryptedFile.Builder(
                context, sourceFile,
                mainKey,
                EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()

        return BufferedInputStream(encryptedFile.openFileInput())
    }

    override fun openFileOutputStream(destinationFile: File): OutputStream {
        val encryptedFile = EncryptedFile.Builder(
                context, destinationFile,
                mainKey,
                EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()

        return encryptedFile.openFileOutput()
    }

    override fun read(source: File): ByteArray {
        if (!source.exists()) {
            throw SourceFileDoesNotExistException()
        }

        return openFileInputStream(File(source.path)).use {
            it.readBytes()
        }
    }

    override fun write(byteArray: ByteArray, destination: File) {

        // EncryptedFile refuses to open output on a file that already exists, so any old copy is
        // removed first.
        if (destination.exists()) {
            destination.delete()
        }

        openFileOutputStream(destination).use { fos ->
            fos.write(byteArray)
            fos.flush()
        }
    }

    override fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File) {
        ByteArrayOutputStream().use { outputStream ->
            bitmap.compress(compressFormat, quality, outputStream)
            return write(outputStream.toByteArray(), destination)
        }
    }
}
