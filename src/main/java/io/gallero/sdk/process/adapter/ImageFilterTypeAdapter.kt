/*
 * Gson adapter that writes an ImageFilterType as its integer code and turns a read code back into
 * the type with ImageFilterType.getByCode.
 */
package io.gallero.sdk.process.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import io.gallero.sdk.process.ImageFilterType

/**
 * serialize/deserialize [io.gallero.sdk.process.ImageFilterType]
 */
class ImageFilterTypeAdapter : TypeAdapter<ImageFilterType>() {

    override fun read(reader: JsonReader): ImageFilterType {
        // A null or non-numeric JSON token makes nextInt fail before any lookup.
        val code = reader.nextInt()
        return ImageFilterType.getByCode(code)
    }

    override fun write(out: JsonWriter, imageFilterType: ImageFilterType) {
        out.value(imageFilterType.code)
    }
}
