package io.gallero.sdk.persistence.fileio

import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * Reads and writes the SDK's files, encrypted when useEncryption is set.
 */
interface FileIOProcessor : ImageFileIOProcessor {

    val useEncryption: Boolean

    fun copyRaw(encryptedSource: File, destination: File)

    fun openFileInputStream(sourceFile: File): InputStream

    fun openFileOutputStream(destinationFile: File): OutputStream

    fun read(source: File): ByteArray

    fun write(byteArray: ByteArray, destination: File)
}
