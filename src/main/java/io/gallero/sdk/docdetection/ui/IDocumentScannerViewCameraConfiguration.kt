/*
 * Camera configuration plus forcing the max snapping size and toggling the shutter sound.
 */
package io.gallero.sdk.docdetection.ui

import io.gallero.sdk.ui.ICameraViewConfiguration

interface IDocumentScannerViewCameraConfiguration : ICameraViewConfiguration {
    fun setForceMaxSnappingSize(force: Boolean)
    fun setShutterSound(enabled: Boolean)
}
