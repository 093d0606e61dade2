/*
 * Writes one boolean configuration entry to the camera view's document aspect ratio lock each time
 * the binder is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class LockAspectRatioBinder(
    private val binding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit by {
    /**
     * The argument passed in is ignored; the entry is read again on each call, and a value that is
     * not Boolean makes the cast throw.
     */
    binding.cameraView.lockDocumentAspectRatioToFinder = helper.configuration[params.key] as Boolean
}
