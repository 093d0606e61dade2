package io.gallero.sdk.process

/**
 * The page size of a written PDF.
 */
enum class PDFPageSize {
    FROM_IMAGE,
    A4,
    FIXED_A4,
    US_LETTER,
    FIXED_US_LETTER,
    AUTO,
    AUTO_LOCALE,
}
