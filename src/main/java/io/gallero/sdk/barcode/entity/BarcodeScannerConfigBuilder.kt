/*
 * Builds a BarcodeScannerConfig with the same copy-and-replace pattern, each setter swapping in a
 * data-class copy and returning this builder for chaining. The additional settings can be replaced
 * whole or edited in place through a nested BarcodeScannerAdditionalConfigBuilder.
 */
package io.gallero.sdk.barcode.entity

class BarcodeScannerConfigBuilder(private var config: BarcodeScannerConfig) {

    internal fun build(): BarcodeScannerConfig {
        return config
    }

    /**
     * The nested builder starts from the current additionalConfig, so fields the lambda leaves
     * alone keep their values; a later setAdditionalConfig call replaces the whole result.
     */
    fun modifyAdditionalConfig(builderFunc: BarcodeScannerAdditionalConfigBuilder.() -> Unit): BarcodeScannerConfigBuilder {
        val builder = BarcodeScannerAdditionalConfigBuilder(config.additionalConfig).apply(builderFunc)

        return setAdditionalConfig(builder.build())
    }

    fun setAcceptedDocumentFormats(acceptedDocumentFormats: List<BarcodeDocumentFormat>): BarcodeScannerConfigBuilder {
        this.config = config.copy(acceptedDocumentFormats = acceptedDocumentFormats)
        return this
    }

    fun setAdditionalConfig(additionalConfig: BarcodeScannerAdditionalConfig): BarcodeScannerConfigBuilder {
        this.config = config.copy(additionalConfig = additionalConfig)
        return this
    }

    fun setBarcodeFormats(barcodeFormats: List<BarcodeFormat>): BarcodeScannerConfigBuilder {
        this.config = config.copy(barcodeFormats = barcodeFormats)
        return this
    }

    fun setEngineMode(engineMode: EngineMode): BarcodeScannerConfigBuilder {
        this.config = config.copy(engineMode = engineMode)
        return this
    }

    fun setSaveCameraPreviewFrame(saveCameraPreviewFrame: Boolean): BarcodeScannerConfigBuilder {
        this.config = config.copy(saveCameraPreviewFrame = saveCameraPreviewFrame)
        return this
    }

}
