package io.gallero.genericdocument.entity

/**
 * A recognized document: its type and the fields read from it.
 */
class GenericDocument(val type: Type, val fields: List<Field>) {

    data class Type(val name: String, val normalizedName: String)
}
