package io.gallero.sdk.ui.configuration.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * This object builds instances of [Gson]
 * which are pre-configured to deserialize specific types
 * which are not supported by a default [Gson] instantiation.
 */
object GsonHelper {
    /**
     * Use this instance of [Gson] instead of a default [Gson] instance
     * to support custom types (like [JsonColor]).
     */
    fun prepareGson(): Gson {
        val gsonBuilder = GsonBuilder()
        // Keyed to JsonColor, so every JsonColor field at any nesting depth goes through this.
        gsonBuilder.registerTypeAdapter(JsonColor::class.java, object : JsonDeserializer<JsonColor?> {
            override fun deserialize(
                json: JsonElement?,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): JsonColor? {
                // The string is wrapped unchecked, so a bad color fails only later in
                // JsonColor.toSdk.
                return json?.asString?.let(::JsonColor)
            }
        })
        // Each call builds a new instance.
        return gsonBuilder.create()
    }
}
