package io.gallero.genericdocument.entity

import android.graphics.Bitmap

/**
 * One field of a [GenericDocument]: a text value, or an image for photos and signatures.
 */
class Field(val type: Type, val value: Value?, val image: Bitmap? = null) {

    data class Type(val name: String, val normalizedName: String, val commonType: CommonFieldType?)

    class Value(val text: String, val confidence: Float)
}
