package io.gallero.sdk.camera.autosnapping

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong

/**
 * Checks the elapsed time since the previous capture. Returns true if capture interval is exceeded since last capture
 *
 * `intervalInMilliseconds = defaultInterval * (1f-sensitivity)` where
 *
 * ```
 * defaultInterval = 3000ms
 * sensitivity is set through setSensitivity(sensitivity: Float)
 * ```
 *
 * @property intervalStartMs the timestamp when the measurement of interval was started
 * @property intervalMs maximum allowed interval between snaps
 * @property intervalRunning is the interval currently running (we're in interval or not)
 * @property stateListener the state listener for notifying UI
 *
 */
@Suppress("DEPRECATION")
internal class CaptureIntervalAutoSnappingPredicate : IAutoSnappingPredicate<Unit>, ResettablePredicate {
    companion object {
        const val DEFAULT_SENSITIVITY = 0.66f
        private const val DEFAULT_INTERVAL_MS = 3000L
    }

    private var intervalStartMs: Long = 0
    private val intervalMs: AtomicLong = AtomicLong(0)
    private var intervalRunning = false
    var stateListener: IAutoSnappingController.AutoSnappingStateListener = IAutoSnappingController.AutoSnappingStateListener.NULL
    /**
     * the method is normally called in a loop over and over again.
     */
    override fun checkState(param: Unit): Boolean {
        // The first call after a reset only starts the interval and returns false. Later calls
        // return true once more than intervalMs has elapsed, and the call after that starts a new
        // interval.
        if (!intervalRunning) {
            intervalRunning = true
            intervalStartMs = SystemClock.elapsedRealtime()
            stateListener.onAutoSnappingIn(intervalMs.get())
            return false
        } else {
            if (SystemClock.elapsedRealtime() - intervalStartMs > intervalMs.get()) {
                intervalRunning = false
                return true
            }
        }
        return false
    }

    override fun reset() {
        intervalRunning = false
        // The cancel event is sent even when no interval was running.
        stateListener.onAutoSnappingCanceled()
    }

    init {
        setSensitivity(DEFAULT_SENSITIVITY)
    }
    // maps sensitivity of [0.0;1.0] to interval of [0(ms);DEFAULT_INTERVAL_MS]
    /**
     * Sets the sensitivity of the capture interval
     *
     * @param sensitivity Sensitivity factor to set, in range [0.0;1.0]
     *
     */
    fun setSensitivity(sensitivity: Float) {
        // Out-of-range values are clamped. For example, 0.5 gives 0.5 * 3000 = 1500 ms, and 1.0
        // gives 0 ms. Even at 0 ms, true still needs a second call at least 1 ms later, because
        // the check is strict.
        val factor = 1f - sensitivity.coerceIn(0f, 1f)
        intervalMs.set((factor * DEFAULT_INTERVAL_MS).toLong())
    }
}
