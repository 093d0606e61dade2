/*
 * Builds TIFF data through NativeTIFFWriter from bitmaps or image files, then either returns the
 * bytes or writes them with FileIOProcessor. A null result from the native writer is treated as
 * the license lacking TIFF support and raised as IOException. The file-writing variants catch
 * IOException, log it and return false, while the ByteArray variant lets it propagate. Encrypted
 * source files are first decoded into bitmaps by FileIOProcessor and then sent through the bitmap
 * path.
 */
package io.gallero.sdk.tiff

import android.graphics.Bitmap

import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters
import io.gallero.sdk.tiff.model.toNative
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.tiffwriter.NativeTIFFWriter

import java.io.File
import java.io.IOException

class TIFFWriter(
    val fileIOProcessor: FileIOProcessor
) {
    private val nativeWriter = NativeTIFFWriter()
    private val logger = LoggerProvider.getLogger()

    fun writeTIFFFromImages(images: Array<Bitmap>, targetFile: File, parameters: TIFFImageWriterParameters): Boolean {
        return try {
            val result = nativeWriter.writeTIFFFromImages(images, parameters.toNative())
                ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
            fileIOProcessor.write(result, targetFile)
            true
        } catch (e: IOException) {
            logger.logException(e)
            false
        }
    }

    @Throws(IOException::class)
    fun writeTIFFFromImages(images: Array<Bitmap>, parameters: TIFFImageWriterParameters): ByteArray =
        nativeWriter.writeTIFFFromImages(images, parameters.toNative())
            ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")

    fun writeTIFFFromFiles(sourceFiles: List<File>, sourceFilesEncrypted: Boolean, targetFile: File, parameters: TIFFImageWriterParameters): Boolean {
        return try {
            // Plain files go straight to the native writer; encrypted ones are decoded into
            // Bitmaps that are all held in memory together before the TIFF is built.
            if (sourceFilesEncrypted) {
                // Encrypted files are read and decrypted here before being handed to the native writer
                val decryptedImages = ArrayList<Bitmap>(sourceFiles.size)
                for (sourceFile in sourceFiles) {
                    val decryptedImage = fileIOProcessor.readImage(sourceFile)
                        ?: throw IOException("TIFF generation failed! One of the source images files not found.")
                    decryptedImages.add(decryptedImage)
                }
                // That overload catches and logs its own IOException, so its boolean result is
                // returned as is.
                writeTIFFFromImages(decryptedImages.toTypedArray(), targetFile, parameters)
            } else {
                val result = nativeWriter.writeTIFFFromFiles(sourceFiles, parameters.toNative())
                    ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
                fileIOProcessor.write(result, targetFile)
                true
            }
        } catch (e: IOException) {
            logger.logException(e)
            false
        }
    }
}
