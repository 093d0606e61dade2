package io.gallero.sdk.ui.utils

/**
 * Navigation events every screen handles: the user cancelled, or the licence is invalid.
 */
sealed class CommonNavigationEvent : Event {
    object Cancel : CommonNavigationEvent()

    object InvalidLicense : CommonNavigationEvent()
}
