package io.gallero.sdk.camera.autosnapping

/**
 * Use this api to implement your own auto-snapping strategy
 */
interface IAutoSnappingController<T> {
    /**
     * Callback interface that is called when auto-snap is about to happen
     */
    interface Callback {
        /**
         * Invoked when everything is ready for snapping, i.e. all predicates have obtained propper state
         *
         * @return the flag that indicates whatever the image processing was performed or not
         */
        fun onAutoSnapping(): Boolean

        /**
         * NULL returns false, so the controller always takes the picture itself when no callback
         * is set. A callback returning true suppresses the controller's takePicture.
         */
        companion object {
            val NULL = object : Callback {
                override fun onAutoSnapping(): Boolean {
                    return false
                }
            }
        }
    }

    /**
     * The listener interface to get status updates on the auto-snapping process
     */
    interface AutoSnappingStateListener {
        /**
         * The event is triggered in situation when auto snapping has started
         *
         * @param intervalMs interval before the snap
         */
        fun onAutoSnappingIn(intervalMs: Long)

        /**
         * The event is triggered in situation when auto snapping has been cancelled
         */
        fun onAutoSnappingCanceled()

        /**
         * The event is triggered in situation when auto snapping completed its job
         */
        fun onAutoSnappingFinished()
        companion object {
            // This no-op default lets callers notify the listener without null checks.
            val NULL = object : AutoSnappingStateListener {
                override fun onAutoSnappingCanceled() {
                }

                override fun onAutoSnappingFinished() {
                }

                override fun onAutoSnappingIn(intervalMs: Long) {
                }
            }
        }
    }

    /**
     * Tries to start snapping an image by using the input parameter
     *
     * @param parameter the generic parameter, that is used by registered predicates to get correct state
     */
    fun trySnap(parameter: T = Unit as T)
}
