package io.gallero.sdk.ui.view.generictext.configuration.json

/**
 * The text filter strategies a JSON step can name.
 */
enum class JsonTextFilterStrategy {
    Document,
    LcdDotMatrixDisplay,
}
