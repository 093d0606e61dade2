/*
 * Lists quarter-turn rotations by degree value, looks one up by exact degrees, and steps one
 * quarter turn clockwise.
 */
package io.gallero.sdk.entity

enum class RotationType(val degrees: Int) {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270),
    ROTATION_360(360);

    companion object {

        @JvmStatic
        fun getByDegrees(degrees: Int): RotationType {
            // Only 0, 90, 180, 270 and 360 match. Any other value, such as -90 or 450, throws.
            return RotationType.values().find { it.degrees == degrees } ?: throw IllegalStateException("no rottation type for: $degrees")
        }

        @JvmStatic
        fun rotateClockwise(type: RotationType): RotationType {
            return when (type) {
                // Repeated rotation cycles 90, 180, 270, 360, 90 and never returns ROTATION_0.
                ROTATION_0, ROTATION_360 -> ROTATION_90
                ROTATION_90 -> ROTATION_180
                ROTATION_180 -> ROTATION_270
                ROTATION_270 -> ROTATION_360
            }
        }
    }
}
