package io.gallero.genericdocument.entity

/**
 * The identity documents a generic document recognizer knows.
 */
enum class RootDocumentType {
    DeIdCardFront,
    DeIdCardBack,
    DePassport,
    DeDriverLicenseFront,
    DeDriverLicenseBack,
}
