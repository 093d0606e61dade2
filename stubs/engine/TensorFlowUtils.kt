// Native engine stand-in: the TensorFlow Lite runtime set-up (acceleration delegates, GPU program
// cache). No TensorFlow Lite runtime exists here, so both calls only record what was asked.
package io.gallero.common.util

object TensorFlowUtils {

    var xnnpackAllowed = false
        private set

    var gpuAllowed = false
        private set

    @JvmStatic
    fun prepareTensorFlow(allowXnnpack: Boolean, allowGpu: Boolean) {
        xnnpackAllowed = allowXnnpack
        gpuAllowed = allowGpu
    }

    /** No GPU programs exist to compile; the cache directory is left as it is. */
    @JvmStatic
    fun precompilePrograms(cacheDir: String) {}
}
