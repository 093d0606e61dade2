package io.gallero.sdk.util.thread

import android.os.Looper

object ExecutionUtils {
    /**
     * Throws when called off the main thread.
     */
    @JvmStatic
    fun ensureMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Must be called on the main thread" }
    }
}
