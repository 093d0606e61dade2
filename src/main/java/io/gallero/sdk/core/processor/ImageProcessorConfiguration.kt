package io.gallero.sdk.core.processor

object ImageProcessorConfiguration {

    private external fun initModel(modelsFolderPath: String)

    /**
     * Initializes the image processor models from the given folder.
     *
     * - Parameter modelsFolderPath: Path to a folder where the models are stored
     */
    @Suppress("unused")
    fun initModelBased(modelsFolderPath: String) {
        // Hands the path to native code as given, with no check here.
        initModel(modelsFolderPath)
    }
}
