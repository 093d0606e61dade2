/*
 * Two engine modes as bare constants, NextGen and LegacyFast, without behavior.
 */
package io.gallero.sdk.barcode.entity

enum class EngineMode {
    NextGen, LegacyFast
}
