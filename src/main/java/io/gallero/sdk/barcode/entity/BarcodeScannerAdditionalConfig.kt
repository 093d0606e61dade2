package io.gallero.sdk.barcode.entity

import java.util.EnumSet

/**
 * equals and hashCode compare all nine fields, and copy() is shallow. A config left at the default
 * MSI Plessey setting holds the very EnumSet stored in the companion, so changing that set, or the
 * one taken from any such config, changes it for all of them.
 */
data class
BarcodeScannerAdditionalConfig(
        /**
         * The Barcode Scanner can output barcode items containing the barcode's text and the bytes necessary to represent the barcode with its decoding.
         * This property represents the minimum length in bytes that a barcode must have for the Barcode Scanner to output the barcode's text and bytes.
         * To output the text, but not the bytes (e.g. necessary in case of European driver provision numbers with nonstandard characters) use `minimumTextLength`.
         */
        val minimumTextLength: Int = DEFAULT_MIN_TEXT_LENGTH,
        /**
         * The Barcode Scanner can output barcode items containing the barcode's text and the bytes necessary to represent the barcode with its decoding.
         * This property represents the maximum length in bytes that a barcode can have for the Barcode Scanner to output the barcode's text and bytes.
         */
        val maximumTextLength: Int = DEFAULT_MAX_TEXT_LENGTH,
        /**
         * Custom Minimum size of the 1D barcode quiet zone needed for decoding.
         */
        val minimum1DQuietZoneSize: Int = DEFAULT_MIN_1D_QUIET_ZONE_SIZE,
        /**
         * Switch to enable GS1 decoding for GS1 barcode formats (DataBarExpanded_14, DataBarExpanded_Stacked_14
         * DataBar_14,DataBar_Limited_14), RSS/QR codes containing GS1 data and GS1 Datamatrix codes.
         */
        val gs1DecodingEnabled: Boolean = DEFAULT_GS1_DECODING_ENABLED,
        /** The MSI Plessey algorithms to use to verify results with checksums. */
        val msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS,
        /**
         * Switch to enable check digits stripping for the supported barcode formats (Codabar, Code 11, Code 25,
         * Code 32, Code 39, Code 93,Code 128, Interleaved 2 of 5, ITF-14, MSI Plessey & Standard 2 of 5). It affects:
         *  resulting barcode.text
         *  result.isGS1 flag
         *  resulting parsedDocuments
         */
        val stripCheckDigits: Boolean = DEFAULT_STRIP_CHECK_DIGITS,
        /**
         * Enables Low power mode.
         * Lowers CPU consumtion at the expense of running on lower image resultion
         */
        val lowPowerMode: Boolean = DEFAULT_LOW_POWER_MODE,
        /**
         * Barcode density helps to decode barcode overlapping.
         * Default: LOW.
         * HIGH - It can decode almost every overlap.
         * MID - It can decode 2-3 overlaps.
         * LOW - It can decode 2 overlaps.
         * **/
        val codeDensity: BarcodeDensity = DEFAULT_CODE_DENSITY,

        /**
         * Sets the number of 1D barcode stacks in the input image.
         */
        val decodeStacks1D: Int = DEFAULT_DECODE_STACKS_1D
) {
    // The const values are inlined into calling code at compile time, so a change here reaches
    // callers only after they are recompiled. The @JvmStatic values are objects read at run time
    // and give Java callers a static getter.
    companion object {
        /** The default value for the minimum text length that a barcode must have for the Barcode Scanner to output the barcode's text and bytes. */
        const val DEFAULT_MIN_TEXT_LENGTH: Int = 0

        /** The default value for the maximum text length that a barcode must have for the Barcode Scanner to output the barcode's text and bytes. */
        const val DEFAULT_MAX_TEXT_LENGTH: Int = 0

        /** The default value for minimum 1D quiet zone size */
        const val DEFAULT_MIN_1D_QUIET_ZONE_SIZE = 10

        /** The default value for GS1 decoding enable switch. */
        const val DEFAULT_GS1_DECODING_ENABLED = true


        /** The default value for Low power mode. **/
        const val DEFAULT_LOW_POWER_MODE = false

        /** The default value for To strip check digits value. */
        const val DEFAULT_STRIP_CHECK_DIGITS = false

        /** The default value for the MSI Plessy algorithms. */
        @JvmStatic
        val DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS: EnumSet<MSIPlesseyChecksumAlgorithm> = EnumSet.of(MSIPlesseyChecksumAlgorithm.Mod10)

        /** The default value for Barcode Density. */
        @JvmStatic
        val DEFAULT_CODE_DENSITY: BarcodeDensity = BarcodeDensity.LOW

        /** The default value for number of 1D barcode stacks in the input image. */
        const val DEFAULT_DECODE_STACKS_1D: Int = 1
    }
}
