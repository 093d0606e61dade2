package io.gallero.sdk.util

/**
 * Hears of each page a long operation has done.
 */
interface ProgressCallback {
    fun onPageProcessed(page: Int, total: Int)
}
