/*
 * Configures a CWAC SimpleCameraHost for still capture and passes each saved picture to the
 * registered BasePictureCallback listeners. Fields set by the owner drive its behaviour. Preset
 * sizes override computed ones, cameraModule picks the front or back camera, and previewMode picks
 * full-bleed preview. The finder outline and automatic-capture flag are forwarded with every
 * picture. Callbacks live in an insertion-ordered set that is guarded by its own monitor.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.PointF
import android.hardware.Camera
import com.commonsware.cwac.camera.CameraHost.RecordingHint
import com.commonsware.cwac.camera.SimpleCameraHost
import io.gallero.sdk.exceptions.camera.CameraParametersException
import com.commonsware.cwac.camera.PictureTransaction
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils

internal class CameraHost(context: Context) : SimpleCameraHost(context) {

    companion object {

        @JvmStatic
        fun onShutter() {
        }

    }

    /**
     * Insertion order sets dispatch order, and adding the same callback twice keeps one entry.
     */
    private val pictureCallbacks = LinkedHashSet<BasePictureCallback>()

    private val logger: Logger = LoggerProvider.getLogger()

    var autoFocusSound: Boolean = true

    var shutterSound: Boolean = true

    var defaultPreviewSize: Camera.Size? = null
    var defaultPictureSize: Camera.Size? = null

    /**
     * Defaults to a callback that calls the empty companion onShutter.
     */
    private var shutterCallback: Camera.ShutterCallback = Camera.ShutterCallback { onShutter() }

    /**
     * This flag and currentFinderRectF are read when saveImage runs, not when the shutter fires.
     */
    var isCapturedAutomatically: Boolean = false

    var currentFinderRectF: List<PointF> = emptyList()

    var cameraModule: CameraModule = CameraModule.BACK

    var previewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN

    /**
     * Ignores orientation and view dimensions. It picks the largest supported preview size whose
     * aspect ratio matches the largest picture size; for example, a 4000x3000 maximum gives a
     * target ratio of about 1.33. Throws when the camera lists no preview sizes.
     */
    @Throws(CameraParametersException::class)
    fun findPreviewSize(displayOrientation: Int, previewWidth: Int, previewHeight: Int, parameters: Camera.Parameters): Camera.Size {
        logger.logMethod()
        val maxPicSize = Utils.getLargestPictureSize(parameters)
        val sizes = parameters.supportedPreviewSizes
        if (sizes != null && !sizes.isEmpty()) {
            val targetAspectRatio = maxPicSize.width.toDouble() / maxPicSize.height
            return Utils.getLargestSizeWithAspectRatioMatch(sizes, targetAspectRatio)
        } else {
            throw CameraParametersException("Could not get a list of camera preview sizes. Camera parameters are invalid.")
        }
    }

    fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        synchronized(pictureCallbacks) { pictureCallbacks.add(pictureCallback) }
    }

    override fun adjustPreviewParameters(parameters: Camera.Parameters): Camera.Parameters {
        logger.logMethod()
        super.adjustPreviewParameters(parameters)
        // Set after super so NV21 wins over any format the base class chose.
        parameters.previewFormat = ImageFormat.NV21
        return parameters
    }

    @Throws(CameraParametersException::class)
    public override fun getPictureSize(xact: PictureTransaction?, parameters: Camera.Parameters): Camera.Size {
        logger.logMethod()
        // A preset defaultPictureSize is returned as is; otherwise the largest supported size is
        // used.
        return defaultPictureSize ?: Utils.getLargestPictureSize(parameters)
    }

    @Throws(CameraParametersException::class)
    public override fun getPreviewSize(displayOrientation: Int, previewWidth: Int, previewHeight: Int, parameters: Camera.Parameters): Camera.Size {
        logger.logMethod()
        return defaultPreviewSize ?: findPreviewSize(displayOrientation, previewWidth, previewHeight, parameters)
    }

    override fun getRecordingHint(): RecordingHint = RecordingHint.STILL_ONLY

    override fun getShutterCallback(): Camera.ShutterCallback? = shutterCallback

    override fun onAutoFocus(success: Boolean, camera: Camera) {
        if (autoFocusSound) {
            // Base auto-focus handling runs only when autoFocusSound is on.
            super.onAutoFocus(success, camera)
        }
    }

    fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        synchronized(pictureCallbacks) { pictureCallbacks.remove(pictureCallback) }
    }

    override fun saveImage(xact: PictureTransaction, image: ByteArray, exifOrientation: Int) {
        logger.logMethod()
        // The lock is held while every callback runs, so add or remove calls from other threads
        // wait until dispatch ends.
        synchronized(pictureCallbacks) {
            for (callback in pictureCallbacks) {
                callback.onPictureTakenInternal(image, exifOrientation, currentFinderRectF, isCapturedAutomatically)
            }
        }
    }

    fun setShutterCallback(shutterCallback: Camera.ShutterCallback) {
        this.shutterCallback = shutterCallback
    }

    override fun useFrontFacingCamera(): Boolean {
        return when (cameraModule) {
            CameraModule.BACK -> false
            // Either front module, mirrored or not, opens the front-facing camera.
            CameraModule.FRONT, CameraModule.FRONT_MIRRORED -> true
        }
    }

    override fun useFullBleedPreview(): Boolean {
        // Full-bleed preview is used only in FILL_IN mode.
        return previewMode == CameraPreviewMode.FILL_IN
    }

}
