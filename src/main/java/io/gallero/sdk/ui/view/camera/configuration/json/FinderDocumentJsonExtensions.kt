/*
 * Converts the finder scanner's JSON accessibility settings into the SDK type by passing its six
 * label and hint strings straight through.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerAccessibilityConfiguration

fun JsonFinderDocumentScannerAccessibilityConfiguration.toSdk(): FinderDocumentScannerAccessibilityConfiguration {
    // The arguments are positional, so each one must stay in the constructor's parameter order; a
    // swapped label and hint would still compile.
    return FinderDocumentScannerAccessibilityConfiguration(
        this.flashButtonAccessibilityLabel,
        this.flashButtonAccessibilityHint,
        this.cancelButtonAccessibilityLabel,
        this.cancelButtonAccessibilityHint,
        this.shutterButtonAccessibilityLabel,
        this.shutterButtonAccessibilityHint
    )
}
