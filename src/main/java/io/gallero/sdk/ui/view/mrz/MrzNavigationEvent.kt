/*
 * Navigation event sent after a scanned MRZ is confirmed across frames.
 */
package io.gallero.sdk.ui.view.mrz

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.utils.Event

sealed class MrzNavigationEvent : Event {
    data class MrzScanned(val mrzRecognitionResult: MRZRecognitionResult) : MrzNavigationEvent()
}
