package io.gallero.genericdocument.entity

/**
 * The kinds of field that several document types share.
 */
enum class CommonFieldType {
    Surname,
    GivenNames,
    BirthDate,
    ExpiryDate,
    Photo,
    Signature,
}
