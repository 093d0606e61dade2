/*
 * Turns the JSON form of the document scanner accessibility settings into the SDK type by passing
 * each label and hint straight through, with no defaults or checks.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerAccessibilityConfiguration

fun JsonDocumentScannerAccessibilityConfiguration.toSdk(): DocumentScannerAccessibilityConfiguration {
    // The arguments are positional, so their order must follow the constructor's parameter order.
    // Swapping two strings still compiles but puts the wrong label or hint on a button.
    return DocumentScannerAccessibilityConfiguration(
        this.flashButtonAccessibilityLabel,
        this.flashButtonAccessibilityHint,
        this.multiPageButtonAccessibilityLabel,
        this.multiPageButtonAccessibilityHint,
        this.autoSnappingButtonAccessibilityLabel,
        this.autoSnappingButtonAccessibilityHint,
        this.cancelButtonAccessibilityLabel,
        this.cancelButtonAccessibilityHint,
        this.pageCounterButtonAccessibilityLabel,
        this.pageCounterAccessibilityHint,
        this.shutterButtonAccessibilityLabel,
        this.shutterButtonAccessibilityHint
    )
}
