package io.gallero.sdk.generictext

/**
 * What kind of text a generic text recognizer expects.
 */
enum class TextFilterStrategy {
    Document,
    LicensePlateClassic,
    LicensePlateML,
    LcdDotMatrixDisplay,
}
