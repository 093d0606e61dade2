package io.gallero.sdk.ui.view.multiple_objects

import android.view.View

/**
 * Takes a picture with the camera view's shutter; the picture callback hands it on for detection.
 */
internal class ShutterClickListener(private val view: MultipleObjectsCameraView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.binding.cameraView.takePicture(false)
    }
}
