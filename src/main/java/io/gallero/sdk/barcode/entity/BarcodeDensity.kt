/*
 * Code density setting; toEngineConfig sends its ordinal, so LOW is 0 and HIGH is 1.
 */
package io.gallero.sdk.barcode.entity

enum class BarcodeDensity {
    LOW, HIGH
}
