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
        //the array is expected to hold exactly two elements
        val point = PointF(reader.nextDouble().toFloat(), reader.nextDouble().toFloat())
        reader.endArray()
        return point
    }

    /**
     * Emits x then y, widened to Double, which gives the `[x, y]` form.
     */
    override fun write(out: JsonWriter, point: PointF) {
        out.beginArray().value(point.x.toDouble()).value(point.y.toDouble()).endArray()
    }
}
