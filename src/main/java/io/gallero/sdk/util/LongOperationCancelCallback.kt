package io.gallero.sdk.util

/**
 * Asked during a long operation whether to stop it.
 */
interface LongOperationCancelCallback {
    val isCanceled: Boolean
}
