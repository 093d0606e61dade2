package io.gallero.barcodescanner.model

/**
 * The barcode formats the engine tells apart; BarcodeScanner maps each to its native code.
 */
enum class BarcodeType {
    AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, PDF_417, QR_CODE,
    RSS_14, RSS_EXPANDED, UPC_A, UPC_E, MSI_PLESSEY, IATA_2_OF_5, INDUSTRIAL_2_OF_5, UNKNOWN
}
