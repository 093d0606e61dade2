/*
 * Gson adapter that stores an ImageFilterTuneType as its integer code and rebuilds it on read
 * through ImageFilterTuneType.getByCode.
 */
package io.gallero.sdk.process.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import io.gallero.sdk.process.ImageFilterTuneType

/**
 * serialize/deserialize [io.gallero.sdk.process.ImageFilterTuneType]
 */
class ImageFilterTuneTypeAdapter : TypeAdapter<ImageFilterTuneType>() {
    override fun read(reader: JsonReader): ImageFilterTuneType {
        // The token must be numeric; a null or non-numeric token makes nextInt fail before
        // getByCode is reached.
        val code = reader.nextInt()
        return ImageFilterTuneType.getByCode(code)
    }

    override fun write(out: JsonWriter, imageFilterTuneType: ImageFilterTuneType) {
        out.value(imageFilterTuneType.code)
    }
}
