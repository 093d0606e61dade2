package io.gallero.sdk.docprocessing

/**
 * Hears of each object a processor has finished.
 */
interface ProcessorMonitor<T> {
    fun onProcessed(objectToProcess: T)
}
