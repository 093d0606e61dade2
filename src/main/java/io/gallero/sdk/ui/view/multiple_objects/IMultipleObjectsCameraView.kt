/*
 * Defines the contract between the multiple-objects camera view and its view model. The view model
 * exposes state flows for the view to render, plus the click and capture callbacks the view
 * invokes. The view receives its view models, camera module and display settings through the
 * setters below.
 */
package io.gallero.sdk.ui.view.multiple_objects

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow
import multipleobjects.MultipleObjectsDetector

interface IMultipleObjectsCameraView {
    interface ViewModel {
        val scanner: MultipleObjectsDetector
        val batch: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        val snappedObjectsCount: StateFlow<Int>
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        /**
         * This is a plain mutable property rather than a flow, so changes to it are not observed.
         */
        var shutterSoundEnabled: Boolean

        fun onBatchModeClicked()
        fun onFlashClicked()
        fun onCancelClicked()
        fun onSaveClicked()
        fun setMultipleObjectsDetectorParams(params: MultipleObjectsDetector.Params)
        /**
         * This receives the raw captured image bytes together with their capture info. The
         * implementation above starts detection and saving from here.
         */
        fun imageSnapped(image: ByteArray, captureInfo: CaptureInfo)
    }

    /**
     * The view reads its state flows from this view model and sends user actions to it.
     */
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun setSaveButtonFormat(format: String)
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
}
