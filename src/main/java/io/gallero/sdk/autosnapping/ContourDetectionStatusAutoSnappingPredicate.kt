/*
 * Counts consecutive frames with an acceptable contour status and passes only once enough have
 * accumulated; any other status restarts the count.
 */
package io.gallero.sdk.autosnapping

import io.gallero.sdk.camera.autosnapping.IAutoSnappingPredicate
import io.gallero.sdk.core.contourdetector.DetectionStatus
import java.util.concurrent.atomic.AtomicInteger

class ContourDetectionStatusAutoSnappingPredicate : IAutoSnappingPredicate<DetectionStatus> {

    var ignoreBadAspectRatio: Boolean = IGNORE_ASPECT_RATIO_DEFAULT

    private val okDetectionCount = AtomicInteger(0)

    override fun checkState(param: DetectionStatus): Boolean {
        // OK always qualifies; OK_BUT_BAD_ASPECT_RATIO qualifies only when ignoreBadAspectRatio is
        // set.
        val predicateFulfilled = param == DetectionStatus.OK || (ignoreBadAspectRatio && param == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO)
        val okDetectionPredicateFulfilled = okDetectionCount.get() >= OK_DETECTIONS_COUNT_FOR_AUTOSNAP

        // With the threshold at 2, three qualifying frames give false, false, true as the count
        // goes 0, 1, 2; the count stops growing once it reaches the threshold.
        return when {
            predicateFulfilled && okDetectionPredicateFulfilled -> {
                true
            }

            predicateFulfilled -> {
                okDetectionCount.incrementAndGet()

                false
            }

            else -> {
                okDetectionCount.set(0)
                false
            }
        }
    }

    companion object {
        @Deprecated("Deprecated constant.")
        const val OK_DETECTIONS_COUNT_FOR_AUTOSNAP = 2

        @Deprecated("Deprecated constant.")
        const val IGNORE_ASPECT_RATIO_DEFAULT = false
    }
}
