package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import java.util.EnumSet

/**
 * Extra decoder options, all defaulted so callers set only what they change, through named
 * arguments or copy(). As a data class, equality covers every field, and copy() shares the EnumSet
 * reference rather than cloning the set.
 */
data class BarcodeScannerAdditionalConfiguration(
    /**
     * Specifies the minimum number of characters decoded from barcodes. Default is 0.
     */
    val minimumTextLength: Int = BarcodeScannerAdditionalConfig.DEFAULT_MIN_TEXT_LENGTH,
    /**
     * Specifies the maximum number of characters decoded from barcodes.
     */
    val maximumTextLength: Int = BarcodeScannerAdditionalConfig.DEFAULT_MAX_TEXT_LENGTH,
    /**
     * Specifies the size of the quiet zone next to the barcode's stop
     * and start markers required to decode 1D barcodes. Default is 10.
     */
    val minimum1DQuietZoneSize: Int = BarcodeScannerAdditionalConfig.DEFAULT_MIN_1D_QUIET_ZONE_SIZE,
    /**
     * If set to true the GS1 decoding will be enabled. Default is true.
     */
    val gs1DecodingEnabled: Boolean = true,
    /**
     * Specifies the checksum algorithm(s), which should be used for scanning
     * MSI Plessey barcodes.
     */
    val msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> =
        BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS,
    /**
     * If set to true, the check digit will be stripped (if any) from the output.
     * Default is false.
     */
    val stripCheckDigits: Boolean = false,
    /**
     * If set to true, the low power mode is enabled. Default is false.
     */
    val lowPowerMode: Boolean = false,
    /**
     * Expected density of the barcodes of the scanned images. For more details
     * please see the BarcodeDensity enum declaration. Default is LOW.
     */
    val codeDensity: BarcodeDensity = BarcodeDensity.LOW,
    /**
     * Specifies the amount of iterations to decode a stack of 1D barcodes of
     * the scanned images. Defaults to 1.
     */
    val decodeStacks1D: Int = BarcodeScannerAdditionalConfig.DEFAULT_DECODE_STACKS_1D,
)
