package io.gallero.sdk.barcode.entity

enum class BarcodeMetadataKey {
    /** The text of a UPC/EAN barcode's 2 or 5 digit extension. */
    UpcEanExtension
}
