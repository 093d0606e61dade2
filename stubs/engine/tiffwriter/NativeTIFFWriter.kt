// Native engine stand-in: the TIFF writer. The engine checks the licence itself and writes no TIFF
// when the licence does not cover it; the licence here always refuses, so both calls answer null,
// which TIFFWriter reports as the refusal.
package io.gallero.tiffwriter

import android.graphics.Bitmap

import java.io.File

class NativeTIFFWriter {

    /** The writing options in the engine's form. */
    class Parameters

    fun writeTIFFFromImages(images: Array<Bitmap>, parameters: Parameters): ByteArray? = null

    fun writeTIFFFromFiles(files: List<File>, parameters: Parameters): ByteArray? = null
}
