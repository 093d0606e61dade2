/*
 * Resizes a camera finder overlay to match the aspect ratio of documents found in live contour
 * detection frames. Each successful frame from the exposed result handler goes to
 * handleDetectionResult. That method picks the required aspect ratio nearest to the detected
 * polygon's ratio, computes centered insets for a finder of that ratio, and posts animateToInsets
 * to the UI thread. animateToInsets tweens the four overlay paddings together over 200 ms through
 * one shared AnimatorSet. While that set runs, new detection results are dropped, so the finder
 * changes at most once per animation.
 */
package io.gallero.sdk.ui.camera

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import androidx.core.graphics.Insets
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.util.PolygonHelper
import kotlin.math.abs
import kotlin.math.max

open class AdaptiveFinderOverlayView(context: Context, attr: AttributeSet) : FinderOverlayView(context, attr) {
    val contourDetectorFrameHandler: ContourDetectorFrameHandler.ResultHandler
        get() = resultHandler
    /**
     * Unwraps successful frame results into handleDetectionResult, ignores failures and always
     * returns false.
     */
    private val resultHandler: ContourDetectorFrameHandler.ResultHandler = ContourDetectorFrameHandler.ResultHandler { result ->
        when (result) {
            is FrameHandlerResult.Success -> {
                // The cast throws ClassCastException if the success value is not a DetectedFrame.
                val detectorResult = result.value as ContourDetectorFrameHandler.DetectedFrame
                // A null ratio list becomes empty, which leaves the previously stored required
                // ratios in place.
                handleDetectionResult(
                    detectorResult.requiredPageAspectRatios ?: emptyList(),
                    detectorResult.detectionStatus,
                    detectorResult.frameWidth,
                    detectorResult.frameHeight,
                    detectorResult.frameOrientation,
                    detectorResult.polygon
                )
            }
            is FrameHandlerResult.Failure -> {
            }
        }
        false
    }

    /**
     * Replaced on every animateToInsets call; handleDetectionResult reads isRunning on it to skip
     * frames while padding is still moving.
     */
    private var paddingAnimator: AnimatorSet = AnimatorSet()

    init {
        // CHANGING transitions animate layout changes of children inside this view as the padding
        // shifts.
        layoutTransition = LayoutTransition().apply { enableTransitionType(LayoutTransition.CHANGING) }
    }

    fun animateToInsets(targetInsets: Insets) {
        // When all four paddings already equal the target, nothing is animated, so repeated
        // identical results cost nothing.
        if (getOverlayRightPadding() == targetInsets.right &&
            getOverlayLeftPadding() == targetInsets.left &&
            getOverlayTopPadding() == targetInsets.top &&
            getOverlayBottomPadding() == targetInsets.bottom
        ) {
            return
        }


        val rightAnimator = ValueAnimator.ofInt(getOverlayRightPadding(), targetInsets.right)
        rightAnimator.addUpdateListener { setOverlayRightPadding(it.animatedValue as Int) }
        val leftAnimator = ValueAnimator.ofInt(getOverlayLeftPadding(), targetInsets.left)
        leftAnimator.addUpdateListener { setOverlayLeftPadding(it.animatedValue as Int) }
        val topAnimator = ValueAnimator.ofInt(getOverlayTopPadding(), targetInsets.top)
        topAnimator.addUpdateListener { setOverlayTopPadding(it.animatedValue as Int) }
        val bottomAnimator = ValueAnimator.ofInt(getOverlayBottomPadding(), targetInsets.bottom)
        // Only the bottom animator recomputes paint and rect, redraws and resizes content; all
        // four run together over the same duration, so one refresh per bottom update tracks the
        // other sides too.
        bottomAnimator.addUpdateListener {
            setOverlayBottomPadding(it.animatedValue as Int)
            initPaintAndRect()
            invalidate()
            resizeContentViews()
        }
        // end() jumps the previous animation to its final values and cancel() stops it; a fresh
        // AnimatorSet is then built to hold the four new animators.
        paddingAnimator.end()
        paddingAnimator.cancel()
        paddingAnimator = AnimatorSet()
        paddingAnimator.run {
            playTogether(
                rightAnimator,
                leftAnimator,
                topAnimator,
                bottomAnimator
            )
            duration = 200
            start()
        }
    }


    fun handleDetectionResult(
        requiredAspectRatios: List<AspectRatio>,
        detectionStatus: DetectionStatus,
        frameWidth: Int,
        frameHeight: Int,
        frameOrientation: Int,
        polygon: List<PointF>
    ) {
        // A fixed finder size in pixels turns adaptive resizing off entirely.
        if (getFixedFinderWidthInPx() > 0 && getFixedFinderHeightInPx() > 0) return
        if (requiredAspectRatios.isNotEmpty()) {
            // Ratios carried by the frame replace the stored required ratios; the list actually
            // used is read back through getRequiredAspectRatios.
            setRequiredAspectRatiosInternal(requiredAspectRatios)
        }
        val correctedRequiredAspectRatios = getRequiredAspectRatios()
        if (correctedRequiredAspectRatios.isNullOrEmpty()) return
        // Results arriving during an animation are dropped, not queued.
        if (paddingAnimator.isRunning) return
        if (polygon.isEmpty()) return
        // Only statuses where a document outline was found go on; any other status leaves the
        // finder unchanged.
        when (detectionStatus) {
            DetectionStatus.OK,
            DetectionStatus.OK_BUT_BAD_ANGLES,
            DetectionStatus.OK_BUT_BAD_ASPECT_RATIO,
            DetectionStatus.OK_BUT_TOO_SMALL,
            DetectionStatus.OK_OFF_CENTER -> {
            }
            else -> return
        }

        // Offsets are the margins on each side when the preview is smaller than the view, e.g. a
        // 1080x2000 view with a 1080x1440 preview gives verticalOffset 280 and horizontalOffset 0.
        val (previewWidth, previewHeight) = calculatePreviewFrameSize()
        val verticalOffset = (measuredHeight - previewHeight) / 2
        val horizontalOffset = (measuredWidth - previewWidth) / 2
        val (totalHorizontalPadding, totalVerticalPadding) = calculateTotalPaddings(horizontalOffset, verticalOffset)
        // The area left for the finder after all paddings are subtracted from the preview.
        val insetsWidth = previewWidth - totalHorizontalPadding
        val insetsHeight = previewHeight - totalVerticalPadding


        // Fallback ratio if no required ratio is chosen: the current available area's width over
        // height.
        val previousRatio = insetsWidth.toDouble() / insetsHeight
        val polygonRatio = PolygonHelper.approximatePolygonAspectRatio(
            polygon,
            frameWidth,
            frameHeight,
            frameOrientation
        )
        // Picks the required ratio closest to the polygon's ratio; with polygonRatio 0.72 and
        // ratios 1:1 and 3:4, the distances are 0.28 and 0.03, so 3:4 wins.
        val correctAspectRatio = correctedRequiredAspectRatios.takeIf { it.isNotEmpty() }?.let {
            it.minBy { aspectRatio ->
                abs(
                    polygonRatio -
                        (aspectRatio.width.toDouble() / aspectRatio.height)
                )
            }
        }
        val correctRatio = correctAspectRatio?.let { it.width.toDouble() / it.height } ?: previousRatio


        val (finderWidth, finderHeight) = calculateTargetSize(correctRatio, insetsHeight, insetsWidth)

        // Each side gets its finder inset, half the leftover space to keep the finder centered,
        // and the larger of the safe-area inset and preview offset; insetsWidth 1000 and
        // finderWidth 800 add 100 to both left and right.
        val newPadding = Insets.of(
            finderInsets.left + (insetsWidth - finderWidth) / 2 +
                max(safeAreaInsets.left, horizontalOffset),
            finderInsets.top + (insetsHeight - finderHeight) / 2 +
                max(safeAreaInsets.top, verticalOffset),
            finderInsets.right + (insetsWidth - finderWidth) / 2 +
                max(safeAreaInsets.right, horizontalOffset),
            finderInsets.bottom + (insetsHeight - finderHeight) / 2 +
                max(safeAreaInsets.bottom, verticalOffset)
        )
        // Posting runs animateToInsets on the view's UI thread, where the animators and padding
        // setters are driven.
        post {
            animateToInsets(newPadding)
        }
    }
}
