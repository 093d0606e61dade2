package io.gallero.sdk.barcode

import android.os.SystemClock

/**
 * After a frame with a result is activated, skips the frames of the next intervalMs.
 */
internal class SuccessFrameDebouncer(private var intervalMs: Long) {

    private var activatedAt: Long? = null

    fun shouldSkip(): Boolean = activatedAt?.let { SystemClock.elapsedRealtime() - it < intervalMs } ?: false

    fun activate() {
        activatedAt = SystemClock.elapsedRealtime()
    }

    fun setInterval(intervalMs: Long) {
        this.intervalMs = intervalMs
    }

    fun reset() {
        activatedAt = null
    }
}
