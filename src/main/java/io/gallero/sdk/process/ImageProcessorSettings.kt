/*
 * Holds the image processor type chosen through its builder, which stays BASE unless useType is
 * called.
 */
package io.gallero.sdk.process

/**
 * Which image processor the SDK builds.
 */
class ImageProcessorSettings private constructor(val type: ImageProcessor.Type) {

    class Builder {
        private var type = ImageProcessor.Type.BASE

        fun useType(type: ImageProcessor.Type) = apply { this.type = type }

        fun build() = ImageProcessorSettings(type)
    }
}
