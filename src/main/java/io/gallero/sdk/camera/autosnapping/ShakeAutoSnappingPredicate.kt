package io.gallero.sdk.camera.autosnapping

import android.content.Context
import android.os.SystemClock

/**
 * Checks for the shake detection through phone sensors and returns true if the user does not shake the phone for at least [DELAY_AFTER_MOVE_MS] milliseconds
 *
 * @param context the application context phone camera works with
 * @param moveCallback the callback that should be executed in case there is a shake
 *
 */
@Suppress("DEPRECATION")
internal class ShakeAutoSnappingPredicate(context: Context, private val moveCallback: (() -> Unit)? = null) : IAutoSnappingPredicate<Unit> {
    companion object {
        @Deprecated("Not intended for public use")
        const val DELAY_AFTER_MOVE_MS = 2000
    }

    /**
     * Starts at construction time, so checkState is false for the first DELAY_AFTER_MOVE_MS (2000
     * ms) after creation.
     */
    private var lastMoveTimeMs: Long = SystemClock.elapsedRealtime()
    private val moveCatcher = SignificantMoveCatcher(context.applicationContext)
    var isEnabled = true

    private val moveListener = object : SignificantMoveListener {
        override var moveThreshold: Float = 0.6f
        override fun onSignificantMove() {
            // Each significant move restarts the 2000 ms quiet window and cancels any pending
            // snap.
            lastMoveTimeMs = SystemClock.elapsedRealtime()
            moveCallback?.invoke()
        }
    }

    override fun checkState(param: Unit): Boolean {
        // When disabled, this check always passes and only the interval decides.
        return !isEnabled || SystemClock.elapsedRealtime() - lastMoveTimeMs > DELAY_AFTER_MOVE_MS
    }

    fun onPause() {
        moveCatcher.unregisterSignificantMoveListener(moveListener)
    }

    fun onResume() {
        moveCatcher.registerSignificantMoveListener(moveListener)
    }
}
