/*
 * Defines the navigation event the text scanner sends once a step's text has been accepted.
 */
package io.gallero.sdk.ui.view.generictext

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult

internal sealed class TextDataScannerNavigationEvent: Event {
    data class TextDataScannerStepScanned(val stepResult: TextDataScannerStepResult): TextDataScannerNavigationEvent()
}
