/*
 * Chooses between the NEXT_GEN and LEGACY engine modes.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonEngineMode {
    NEXT_GEN,
    LEGACY
}
