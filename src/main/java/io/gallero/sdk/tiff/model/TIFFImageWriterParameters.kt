package io.gallero.sdk.tiff.model

import io.gallero.tiffwriter.NativeTIFFWriter

/**
 * Options for writing a TIFF file.
 */
class TIFFImageWriterParameters

fun TIFFImageWriterParameters.toNative() = NativeTIFFWriter.Parameters()
