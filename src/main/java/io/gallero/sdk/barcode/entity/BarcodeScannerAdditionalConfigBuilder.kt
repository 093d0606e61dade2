/*
 * Accumulates edits to an immutable BarcodeScannerAdditionalConfig by replacing the held instance
 * with a data-class copy on each setter call, so the instance given to the constructor is itself
 * never changed. Every setter returns this builder so calls can be chained, and build hands back
 * whatever copy is current; BarcodeScannerConfigBuilder.modifyAdditionalConfig seeds one of these
 * builders and reads it back through build.
 */
package io.gallero.sdk.barcode.entity

import java.util.EnumSet

class BarcodeScannerAdditionalConfigBuilder(private var additionalConfig: BarcodeScannerAdditionalConfig) {

    /**
     * Returns the held reference rather than a new copy, so two calls with no setter in between
     * give the same instance.
     */
    internal fun build(): BarcodeScannerAdditionalConfig {
        return additionalConfig
    }

    fun setCodeDensity(codeDensity: BarcodeDensity): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(codeDensity = codeDensity)
        return this
    }

    /**
     * Any Int is stored unchanged, including zero or a negative count.
     */
    fun setDecodeStacks1D(stacks: Int): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(decodeStacks1D = stacks)
        return this
    }

    fun setGs1DecodingEnabled(enabled: Boolean): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(gs1DecodingEnabled = enabled)
        return this
    }

    fun setLowPowerMode(lowPowerMode: Boolean): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(lowPowerMode = lowPowerMode)
        return this
    }

    /**
     * No check ties this to minimumTextLength; a maximum below the minimum is stored as given.
     */
    fun setMaximumTextLength(maximumTextLength: Int): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(maximumTextLength = maximumTextLength)
        return this
    }

    fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int): BarcodeScannerAdditionalConfigBuilder  {
        this.additionalConfig = additionalConfig.copy(minimum1DQuietZoneSize = minimum1DQuietZoneSize)
        return this
    }

    fun setMinimumTextLength(minimumTextLength: Int): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(minimumTextLength = minimumTextLength)
        return this
    }

    /**
     * copy() is shallow, so the config keeps this same EnumSet instance rather than a copy of its
     * contents.
     */
    fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(msiPlesseyChecksumAlgorithms = msiPlesseyChecksumAlgorithms)
        return this
    }

    fun setStripCheckDigits(stripCheckDigits: Boolean): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(stripCheckDigits = stripCheckDigits)
        return this
    }

}
