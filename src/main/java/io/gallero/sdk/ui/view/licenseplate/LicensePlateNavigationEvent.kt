package io.gallero.sdk.ui.view.licenseplate

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

/** Possible internal navigation events defining transitions between screens. */
internal sealed class LicensePlateNavigationEvent : Event {
  /**
   * Indicates that license plate recognition result is finally approved and can be passed to the
   * client.
   */
  internal data class LicensePlateScanned(val rtuResult: LicensePlateScannerResult) :
    LicensePlateNavigationEvent()
}
