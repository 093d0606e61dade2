/*
 * Decides when the camera view should take a picture on its own. trySnap runs the shake and
 * capture-interval predicates and, when both pass, marks a snap as scheduled and posts it to the
 * main thread. There performSnap either hands off to the auto-snapping callback or calls
 * takePicture. The snapScheduled flag keeps at most one snap pending; the picture result, a
 * cancelled request, a camera pause or a significant move while resumed clears it. Pause and
 * resume also start or stop the shake sensor.
 */
package io.gallero.sdk.camera.autosnapping

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController.Callback
import io.gallero.sdk.ui.camera.IGalleroCameraView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The base implementation of auto-snapping controller, that is supposed to work with
 * individual predicates for the decision about either we should take picture or not.
 *
 * @param T the type of the parameter that is used to determine is it worth to do snapping or not
 */
@Suppress("DEPRECATION")
abstract class BaseAutoSnappingController<T>(
        private val cameraView: IGalleroCameraView
) : IAutoSnappingController<T> {
    companion object {

        /**
         * Runs from snapRunnable on the main thread. A disabled controller only clears the flag,
         * so later trySnap calls can schedule again. When the callback returns false, as
         * Callback.NULL does, the view takes the picture, and the flag stays set until the picture
         * or cancel callback clears it.
         */
        private fun performSnap(controller: BaseAutoSnappingController<*>) {
            if (!controller.isEnabled) {
                controller.snapScheduled.set(false)
                return
            }

            if (!controller.autoSnappingCallback.onAutoSnapping()) {
                // Focus is forced when requested or on API levels below N. For example, on API 23
                // with the default false setting it still passes true.
                val mayForceFocus = controller.forceAutofocusBeforeSnap || Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                controller.cameraView.takePicture(mayForceFocus, true)
            }
        }

        /**
         * By default,
         * even if auto-snapping triggers, we do not force image data delivery from the camera
         * if it was not delivered by continuous focusing during shutter lag time.
         */
        @JvmField
        @Deprecated("Gallero Camera SDK now supports camera's continuousPictureAutoFocus mode")
        internal val FORCE_AUTOFOCUS_BEFORE_SNAP_DEFAULT = false
    }

    private var forceAutofocusBeforeSnap: Boolean = FORCE_AUTOFOCUS_BEFORE_SNAP_DEFAULT
    private val mainHandler = Handler(Looper.getMainLooper())
    private var autoSnappingCallback: Callback = Callback.NULL
    private val snapScheduled = AtomicBoolean(false)
    private val shakePredicate: ShakeAutoSnappingPredicate
    private val captureIntervalPredicate: CaptureIntervalAutoSnappingPredicate

    open var stateListener: IAutoSnappingController.AutoSnappingStateListener = IAutoSnappingController.AutoSnappingStateListener.NULL
        set(value) {
            captureIntervalPredicate.stateListener = value
            field = value
        }

    private val predicates: List<IAutoSnappingPredicate<*>>
    val isResumed = AtomicBoolean(false)
    var isEnabled = true

    /**
     * This block runs before the later property initializers and the second init block. The cast
     * needs cameraView to be a View, or construction throws ClassCastException.
     */
    init {
        shakePredicate = ShakeAutoSnappingPredicate((cameraView as View).context, CancelSnapAction())
        captureIntervalPredicate = CaptureIntervalAutoSnappingPredicate()
        predicates = listOf(shakePredicate, captureIntervalPredicate)
    }

    private inner class CancelSnapAction : () -> Unit {

        override fun invoke() {
            cancel()
        }

        private fun cancel() {
            cancelPendingSnap()
        }
    }

    /**
     * Called on each significant move. It acts only while resumed with a snap pending, and
     * restores continuous focus before dropping the posted runnable.
     */
    private fun cancelPendingSnap() {
        if (isResumed.get() && snapScheduled.get()) {
            cameraView.continuousFocus()
            mainHandler.removeCallbacksAndMessages(null)
            snapScheduled.set(false)
        }
    }

    abstract fun detach()

    open fun resetPredicates() {
        captureIntervalPredicate.reset()
    }

    /**
     * The interval predicate is checked only while the phone is steady, and any shake resets it,
     * which restarts the countdown. Its first call only starts the timer and returns false, so a
     * snap needs steady checks that span the whole interval. The param is not used here.
     */
    open fun runPredicates(param: T): Boolean {
        var willSnap = shakePredicate.checkState()
        if (willSnap) {
            willSnap = captureIntervalPredicate.checkState(Unit)
        }
        else {
            captureIntervalPredicate.reset()
        }
        return willSnap
    }

    @MainThread
    fun setAutoSnappingCallback(callback: Callback?) {
        autoSnappingCallback = callback ?: Callback.NULL
    }

    fun setForceAutofocusBeforeSnap(value: Boolean) {
        forceAutofocusBeforeSnap = value
    }

    fun setSensitivity(value: Float) {
        captureIntervalPredicate.setSensitivity(value)
    }

    @MainThread
    fun setShakeDetectionEnabled(enabled: Boolean) {
        shakePredicate.isEnabled = enabled
    }

    @CallSuper
    override fun trySnap(parameter: T) {
        if (isEnabled && !snapScheduled.get()) {
            if (runPredicates(parameter)) {
                snapScheduled.set(true)
                // Posting makes performSnap run on the main thread whatever thread trySnap is
                // called on.
                mainHandler.post(snapRunnable)
            }
        }
    }

    private val snapRunnable = Runnable { performSnap(this) }

    private val cameraStateCallback = object : CameraStateCallback {
        override fun onPause() {
            isResumed.set(false)
            snapScheduled.set(false)
            shakePredicate.onPause()
        }

        override fun onResume() {
            isResumed.set(true)
            shakePredicate.onResume()
        }
    }

    private val cameraTakePictureCallback = object : CameraTakePictureCallback {
        override fun onTakePictureRequested() {
        }

        // Clearing the flag and resetting the interval lets the next trySnap start a fresh
        // countdown. reset also reports onAutoSnappingCanceled.
        override fun onTakePictureCancelled() {
            mainHandler.removeCallbacksAndMessages(null)
            snapScheduled.set(false)
            resetPredicates()
        }
    }

    private val pictureCallback = object : PictureCallback() {
        override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
            mainHandler.removeCallbacksAndMessages(null)
            snapScheduled.set(false)
            resetPredicates()
        }
    }

    // Callbacks are registered only after all of them have been created
    init {
        cameraView.addPictureCallback(pictureCallback)
        cameraView.addCameraStateCallback(cameraStateCallback)
        cameraView.addTakePictureCallback(cameraTakePictureCallback)
    }
}
