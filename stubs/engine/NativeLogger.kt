// Native engine stand-in: routes the engine's own log lines to the SDK logger. No engine runs
// here, so it only keeps the logger it is given.
package io.gallero.common.util

import io.gallero.sdk.util.log.Logger

object NativeLogger {

    var logger: Logger? = null
        private set

    @JvmStatic
    fun setNativeLogger(logger: Logger) {
        this.logger = logger
    }
}
