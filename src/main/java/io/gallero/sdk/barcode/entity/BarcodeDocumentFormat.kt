package io.gallero.sdk.barcode.entity

/**
 * The documents a barcode's text can hold.
 */
enum class BarcodeDocumentFormat {
    AAMVA, BOARDING_PASS, DE_MEDICAL_PLAN, MEDICAL_CERTIFICATE, ID_CARD_PDF_417, SEPA, SWISS_QR, VCARD, GS1
}
