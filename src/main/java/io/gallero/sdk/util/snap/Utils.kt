package io.gallero.sdk.util.snap

import android.hardware.Camera
import io.gallero.sdk.exceptions.camera.CameraParametersException
import java.util.Collections
import java.util.Comparator

object Utils {
    class SizeAreaComparator : Comparator<Camera.Size> {
        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            // Sorts ascending by pixel area. It is reversed in getBestAspectPictureSize so the
            // largest sizes are tried first.
            return lhs.width * lhs.height - rhs.width * rhs.height
        }
    }

    class AspectRatioComparator(private val targetRatio: Double) : Comparator<Camera.Size> {
        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            val lhsAspect = lhs.width.toDouble() / lhs.height.toDouble()
            val rhsAspect = rhs.width.toDouble() / rhs.height.toDouble()
            val diffn = Math.abs(lhsAspect - targetRatio) - Math.abs(rhsAspect - targetRatio)
            // Sizes closer to targetRatio sort first. Equal distances compare as 1, never 0.
            return if (diffn >= 0) 1 else -1
        }
    }

    /**
     * How far off the aspect ratio can be from the ideal.
     */
    const val aspectRatioTolerance = 0.1

    /**
     * Returns the largest supported picture size by area.
     */
    @JvmStatic
    @Throws(CameraParametersException::class)
    fun getLargestPictureSize(parameters: Camera.Parameters): Camera.Size {

        val sizes = parameters.supportedPictureSizes
        // Null and empty lists are both rejected, so bestSize is set at least once below.
        if (sizes == null || sizes.isEmpty()) {
            throw CameraParametersException("Could not get a list of camera picture sizes. Camera parameters are invalid.")
        } else {
            var bestSize: Camera.Size? = null
            for (s in sizes) {
                // The strict comparison keeps the first of several sizes with equal area.
                if (bestSize == null || s.width * s.height > bestSize.width * bestSize.height) {
                    bestSize = s
                }
            }
            return bestSize!!
        }
    }

    @JvmStatic
    fun enableAutoFocus(parameters: Camera.Parameters?) {
        // Abort if camera is unavailable
        if (parameters == null) {
            return
        }

        // Set the focus mode if supported
        val focusModes = supportedFocusModesOrEmpty(parameters)
        // An unsupported mode leaves the current focus mode untouched.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            if (parameters.focusMode != Camera.Parameters.FOCUS_MODE_AUTO) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            }
        }
    }

    @JvmStatic
    fun enableContinuousFocus(parameters: Camera.Parameters?) {
        // Abort if camera is unavailable
        if (parameters == null) {
            return
        }

        // Set the first supported focus mode
        val focusModes = supportedFocusModesOrEmpty(parameters)
        // Priority is continuous picture, then continuous video, then auto. If none is supported,
        // the mode is left as is.
        when {
            focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) -> {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            }
            focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) -> {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
            }
            focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) -> {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            }
        }
    }

    @JvmStatic
    fun findByWidthAndHeight(parameters: Camera.Parameters, width: Int, height: Int): Camera.Size? {
        // Requires an exact match of both sides, so 3000 × 4000 does not match a 4000 × 3000
        // entry.
        parameters.supportedPictureSizes.forEach { size ->
            if (size.width == width && size.height == height) {
                return size
            }
        }
        return null
    }

    @JvmStatic
    fun getBestAspectPictureSize(displayOrientation: Int,
                                 width: Int, height: Int,
                                 parameters: Camera.Parameters, closeEnough: Double): Camera.Size? {
        var targetRatio = width.toDouble() / height
        // For 90 and 270 the ratio is inverted. For example, 1080 × 1920 gives 1920 / 1080 ≈ 1.78.
        if (displayOrientation == 90 || displayOrientation == 270) {
            targetRatio = height.toDouble() / width
        }
        var bestSize: Camera.Size? = null

        val sizes = parameters.supportedPictureSizes
        // Sorts in place, largest area first, so the first size within closeEnough is also the
        // largest such size.
        Collections.sort(sizes, Collections.reverseOrder(SizeAreaComparator()))
        var targetRatioDiff = Double.MAX_VALUE
        for (size in sizes) {
            val desiredRatio = size.width.toDouble() / size.height.toDouble() - targetRatio
            // The strict comparison keeps the larger size when two ratios are equally close. The
            // result is null only for an empty list.
            if (Math.abs(desiredRatio) < targetRatioDiff) {
                targetRatioDiff = Math.abs(desiredRatio)
                bestSize = size
            }

            // If no size comes within closeEnough, the loop ends holding the size with the closest
            // ratio overall.
            if (targetRatioDiff < closeEnough) {
                break
            }
        }
        return bestSize
    }

    /**
     * Attempts to find the largest image size which is available in the camera settings and
     * matches the given aspect ratio. If none can be found, returns the size whose aspect ratio
     * is closest to the given one.
     */
    @JvmStatic
    fun getLargestSizeWithAspectRatioMatch(sizes: List<Camera.Size>,
                                           targetAspect: Double): Camera.Size {
        val comparator = SizeAreaComparator()

        // Try to find the largest image size that the matches aspect ratio
        val matchingRatio = ArrayList<Camera.Size>()
        for (size in sizes) {
            val aspectRatio = size.width.toDouble() / size.height
            // The tolerance is exclusive. Example: target 1.333 accepts 1.25 (off by 0.083) but
            // not 1.5 (off by 0.167).
            if (Math.abs(targetAspect - aspectRatio) < aspectRatioTolerance) {
                matchingRatio.add(size)
            }
        }
        // An empty sizes list makes Collections.min throw NoSuchElementException.
        return if (matchingRatio.isEmpty()) {
            // No exact match is available, so attempt to find one that is roughly the right
            // ratio.
            Collections.min(sizes, AspectRatioComparator(targetAspect))
        } else {
            // Take the largest of the matching sizes
            Collections.max(matchingRatio, comparator)
        }
    }

    @JvmStatic
    fun isFlashSupported(parameters: Camera.Parameters?): Boolean {
        // Check that parameters are available
        if (parameters == null) return false

        // Check that a flash mode other than off is available
        val supportedFlashModes = parameters.supportedFlashModes
        // && binds tighter than ||, so a single mode counts as no flash only when it is
        // FLASH_MODE_OFF. A lone torch mode still returns true.
        return !(
                supportedFlashModes == null
                        || supportedFlashModes.isEmpty()
                        || supportedFlashModes.size == 1
                        && supportedFlashModes[0] == Camera.Parameters.FLASH_MODE_OFF
                )

    }

    fun supportedFocusModesOrEmpty(parameters: Camera.Parameters?): List<String> {
        // A null list becomes empty, so every contains check fails and no focus mode is set.
        return parameters?.supportedFocusModes ?: listOf()
    }
}
