/*
 * Contract for a document scanner view: initCamera prepares the camera, initDetectionBehavior
 * wires contour detection and callbacks, and four properties expose controllers for runtime
 * control, camera settings, polygon styling and the finder overlay.
 */
package io.gallero.sdk.docdetection.ui

import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.camera.CameraUiSettings

interface IDocumentScannerView {

    fun initCamera(cameraUiSettings: CameraUiSettings)

    fun initDetectionBehavior(
        contourDetector: ContourDetector,
        resultHandler: ContourDetectorFrameHandler.ResultHandler?,
        viewCallback: IDocumentScannerViewCallback?
    )

    val viewController: IDocumentScannerViewController

    val cameraConfiguration: IDocumentScannerViewCameraConfiguration

    val polygonConfiguration: IPolygonViewController

    val finderViewController: IDocumentFinderViewController
}
