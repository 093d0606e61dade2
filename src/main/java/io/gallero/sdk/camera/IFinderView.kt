/*
 * A finder view receives the camera's picture dimensions and preview mode through this interface.
 */
package io.gallero.sdk.camera

interface IFinderView {
    fun setCameraParameters(pictureWidth: Int, pictureHeight: Int, previewMode: CameraPreviewMode)
}
