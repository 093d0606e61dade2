package io.gallero.sdk.camera.autosnapping

/**
 * Told by [SignificantMoveCatcher] when the smoothed movement of the phone passes [moveThreshold].
 */
interface SignificantMoveListener {
    var moveThreshold: Float

    fun onSignificantMove()
}
