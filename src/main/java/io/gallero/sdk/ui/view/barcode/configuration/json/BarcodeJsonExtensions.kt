/*
 * Converts configuration constants read from JSON into the matching SDK barcode types, with one
 * toSdk() extension per pair of types. Each function is a single exhaustive when expression that
 * maps one constant to its counterpart. Callers turn a parsed JSON setting into an SDK value with
 * one call. No state is shared, and the functions can be called in any order.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeImageGenerationType
import io.gallero.sdk.ui.configuration.json.JsonBarcodeOverlayTextFormat
import io.gallero.sdk.ui.configuration.json.JsonCodeDensity
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType

/**
 * The when has no else branch, so adding a constant to JsonCodeDensity stops compilation here
 * until it is mapped; the same holds for every function below.
 */
fun JsonCodeDensity.toSdk(): BarcodeDensity = when (this) {
    JsonCodeDensity.LOW -> BarcodeDensity.LOW
    JsonCodeDensity.HIGH -> BarcodeDensity.HIGH
}

/**
 * Document formats map one to one by identical name. For example, SWISS_QR becomes
 * BarcodeDocumentFormat.SWISS_QR, and no JSON value is dropped or merged with another.
 */
fun JsonBarcodeDocumentFormat.toSdk(): BarcodeDocumentFormat = when (this) {
    JsonBarcodeDocumentFormat.AAMVA -> BarcodeDocumentFormat.AAMVA
    JsonBarcodeDocumentFormat.BOARDING_PASS -> BarcodeDocumentFormat.BOARDING_PASS
    JsonBarcodeDocumentFormat.DE_MEDICAL_PLAN -> BarcodeDocumentFormat.DE_MEDICAL_PLAN
    JsonBarcodeDocumentFormat.MEDICAL_CERTIFICATE -> BarcodeDocumentFormat.MEDICAL_CERTIFICATE
    JsonBarcodeDocumentFormat.ID_CARD_PDF_417 -> BarcodeDocumentFormat.ID_CARD_PDF_417
    JsonBarcodeDocumentFormat.SEPA -> BarcodeDocumentFormat.SEPA
    JsonBarcodeDocumentFormat.SWISS_QR -> BarcodeDocumentFormat.SWISS_QR
    JsonBarcodeDocumentFormat.VCARD -> BarcodeDocumentFormat.VCARD
    JsonBarcodeDocumentFormat.GS1 -> BarcodeDocumentFormat.GS1
}

/**
 * UNKNOWN is passed through as BarcodeFormat.UNKNOWN rather than rejected, so a configuration that
 * lists it yields that SDK value unchanged.
 */
fun JsonBarcodeFormat.toSdk(): BarcodeFormat = when (this) {
    JsonBarcodeFormat.AZTEC -> BarcodeFormat.AZTEC
    JsonBarcodeFormat.CODABAR -> BarcodeFormat.CODABAR
    JsonBarcodeFormat.CODE_39 -> BarcodeFormat.CODE_39
    JsonBarcodeFormat.CODE_93 -> BarcodeFormat.CODE_93
    JsonBarcodeFormat.CODE_128 -> BarcodeFormat.CODE_128
    JsonBarcodeFormat.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
    JsonBarcodeFormat.EAN_8 -> BarcodeFormat.EAN_8
    JsonBarcodeFormat.EAN_13 -> BarcodeFormat.EAN_13
    JsonBarcodeFormat.ITF -> BarcodeFormat.ITF
    JsonBarcodeFormat.PDF_417 -> BarcodeFormat.PDF_417
    JsonBarcodeFormat.QR_CODE -> BarcodeFormat.QR_CODE
    JsonBarcodeFormat.RSS_14 -> BarcodeFormat.RSS_14
    JsonBarcodeFormat.RSS_EXPANDED -> BarcodeFormat.RSS_EXPANDED
    JsonBarcodeFormat.UPC_A -> BarcodeFormat.UPC_A
    JsonBarcodeFormat.UPC_E -> BarcodeFormat.UPC_E
    JsonBarcodeFormat.UNKNOWN -> BarcodeFormat.UNKNOWN
    JsonBarcodeFormat.MSI_PLESSEY -> BarcodeFormat.MSI_PLESSEY
    JsonBarcodeFormat.IATA_2_OF_5 -> BarcodeFormat.IATA_2_OF_5
    JsonBarcodeFormat.INDUSTRIAL_2_OF_5 -> BarcodeFormat.INDUSTRIAL_2_OF_5
}

/**
 * Here the names differ between the two sides: LEGACY selects EngineMode.LegacyFast and NEXT_GEN
 * selects EngineMode.NextGen, so a renamed SDK constant needs a change only in this function.
 */
fun JsonEngineMode.toSdk(): EngineMode = when (this) {
    JsonEngineMode.NEXT_GEN -> EngineMode.NextGen
    JsonEngineMode.LEGACY -> EngineMode.LegacyFast
}

/**
 * All seven checksum choices, including None, keep the same name on both sides.
 */
fun JsonMSIPlesseyChecksumAlgorithm.toSdk(): MSIPlesseyChecksumAlgorithm = when (this) {
    JsonMSIPlesseyChecksumAlgorithm.None -> MSIPlesseyChecksumAlgorithm.None
    JsonMSIPlesseyChecksumAlgorithm.Mod10 -> MSIPlesseyChecksumAlgorithm.Mod10
    JsonMSIPlesseyChecksumAlgorithm.Mod11IBM -> MSIPlesseyChecksumAlgorithm.Mod11IBM
    JsonMSIPlesseyChecksumAlgorithm.Mod11NCR -> MSIPlesseyChecksumAlgorithm.Mod11NCR
    JsonMSIPlesseyChecksumAlgorithm.Mod1010 -> MSIPlesseyChecksumAlgorithm.Mod1010
    JsonMSIPlesseyChecksumAlgorithm.Mod1110IBM -> MSIPlesseyChecksumAlgorithm.Mod1110IBM
    JsonMSIPlesseyChecksumAlgorithm.Mod1110NCR -> MSIPlesseyChecksumAlgorithm.Mod1110NCR
}

/**
 * The overlay text setting maps NONE, CODE and CODE_AND_TYPE straight across.
 */
fun JsonBarcodeOverlayTextFormat.toSdk(): BarcodeOverlayTextFormat = when (this) {
    JsonBarcodeOverlayTextFormat.NONE -> BarcodeOverlayTextFormat.NONE
    JsonBarcodeOverlayTextFormat.CODE -> BarcodeOverlayTextFormat.CODE
    JsonBarcodeOverlayTextFormat.CODE_AND_TYPE -> BarcodeOverlayTextFormat.CODE_AND_TYPE
}

/**
 * The target is the view-level BarcodeImageGenerationType from the configuration package, not a
 * barcode entity type.
 */
fun JsonBarcodeImageGenerationType.toSdk(): BarcodeImageGenerationType = when (this) {
    JsonBarcodeImageGenerationType.NONE -> BarcodeImageGenerationType.NONE
    JsonBarcodeImageGenerationType.VIDEO_FRAME -> BarcodeImageGenerationType.VIDEO_FRAME
    JsonBarcodeImageGenerationType.CAPTURED_IMAGE -> BarcodeImageGenerationType.CAPTURED_IMAGE
}
