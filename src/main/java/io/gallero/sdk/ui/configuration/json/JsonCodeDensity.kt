/*
 * Two-level density setting, LOW or HIGH, for JSON configuration.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonCodeDensity {
    LOW,
    HIGH
}
