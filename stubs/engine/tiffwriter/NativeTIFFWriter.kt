// Native engine stand-in: declares the members the SDK calls on this engine class, so the graph builds;
// the engine itself (which the code reaches only behind a passed license check) is not here.
package io.gallero.tiffwriter

import android.graphics.Bitmap

import java.io.File

class NativeTIFFWriter {

    /** The writing options in the engine's form. */
    class Parameters

    fun writeTIFFFromImages(images: Array<Bitmap>, parameters: Parameters): ByteArray? = TODO("TIFF engine")

    fun writeTIFFFromFiles(files: List<File>, parameters: Parameters): ByteArray? = TODO("TIFF engine")
}
