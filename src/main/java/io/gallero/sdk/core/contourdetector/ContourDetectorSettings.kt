/*
 * Holds one contour detector type, chosen through Builder, which uses ML_BASED unless useType is
 * called.
 */
package io.gallero.sdk.core.contourdetector

/**
 * Which contour detector the SDK builds.
 */
class ContourDetectorSettings private constructor(val type: ContourDetector.Type) {

    class Builder {
        private var type = ContourDetector.Type.ML_BASED

        fun useType(type: ContourDetector.Type) = apply { this.type = type }

        fun build() = ContourDetectorSettings(type)
    }
}
