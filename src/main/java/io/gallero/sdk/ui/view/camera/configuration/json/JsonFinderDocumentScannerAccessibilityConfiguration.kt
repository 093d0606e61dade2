package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Accessibility labels and hints of the finder document scanner, as read from JSON.
 */
data class JsonFinderDocumentScannerAccessibilityConfiguration(
    val flashButtonAccessibilityLabel: String,
    val flashButtonAccessibilityHint: String,
    val cancelButtonAccessibilityLabel: String,
    val cancelButtonAccessibilityHint: String,
    val shutterButtonAccessibilityLabel: String,
    val shutterButtonAccessibilityHint: String,
)
