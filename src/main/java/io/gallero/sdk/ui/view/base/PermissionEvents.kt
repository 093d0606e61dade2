/*
 * Navigation events that ask the screen to request the camera permission or open its settings.
 */
package io.gallero.sdk.ui.view.base

import io.gallero.sdk.ui.utils.Event

sealed class PermissionEvents : Event {

    object ShowCameraPermissionSetting : PermissionEvents()

    object RequestCameraPermission : PermissionEvents()
}
