package io.gallero.sdk.process.adapter

import android.graphics.PointF

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * serialize/deserialize [android.graphics.PointF] in a form like `[x, y]` (array with 2 elements)
 */
class PointFAdapter : TypeAdapter<PointF>() {
    /**
     * x is taken before y, matching the order write emits them. Each is narrowed back to Float.
     */
    override fun read(reader: JsonReader): PointF {
        reader.beginArray()
        //no check if there are more than two elements in the array
        return PointF(reader.nextDouble().toFloat(), reader.nextDouble().toFloat())
    }

    /**
     * Emits x then y, widened to Double, which gives the `[x, y]` form.
     */
    override fun write(out: JsonWriter, point: PointF) {
        out.beginArray().value(point.x.toDouble()).value(point.y.toDouble()).endArray()
    }
}
