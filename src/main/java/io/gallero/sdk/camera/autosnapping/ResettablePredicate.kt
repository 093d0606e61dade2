package io.gallero.sdk.camera.autosnapping

/**
 * An auto-snapping predicate that keeps state between checks and can start over.
 */
interface ResettablePredicate {
    fun reset()
}
