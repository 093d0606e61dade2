package io.gallero.sdk.barcode.entity

/**
 * The barcode formats a detector can be set to find.
 */
enum class BarcodeFormat {
    AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, PDF_417, QR_CODE,
    RSS_14, RSS_EXPANDED, UPC_A, UPC_E, MSI_PLESSEY, IATA_2_OF_5, INDUSTRIAL_2_OF_5, UNKNOWN;

    companion object {
        /** Every format but the rare MSI Plessey, IATA 2 of 5 and Industrial 2 of 5, and UNKNOWN. */
        @JvmField
        val COMMON_CODES: List<BarcodeFormat> = values().toList() - listOf(MSI_PLESSEY, IATA_2_OF_5, INDUSTRIAL_2_OF_5, UNKNOWN)
    }
}
