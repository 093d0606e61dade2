package io.gallero.sdk.ui.view.hic

import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.ui.utils.Event

/**
 * Carries a recognized health insurance card out of the camera view model.
 */
internal sealed class EhicNavigationEvent : Event {
    data class HealthInsuranceCardScanned(val result: HealthInsuranceCardRecognitionResult) : EhicNavigationEvent()
}
