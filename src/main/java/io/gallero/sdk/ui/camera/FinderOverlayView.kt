/*
 * Computes a finder rectangle and draws it over the camera preview. The inputs are the view size,
 * the camera frame size and preview mode, the finder and safe-area insets, a minimum padding, and
 * either a fixed size or the first required aspect ratio. The setters that change these inputs
 * call updateFinder, which reduces them to four overlay paddings, and onLayout calls it when the
 * bounds change. refresh then rebuilds finderRect from those paddings, lays the three placeholder
 * children out against it and redraws. An optional animated arc inside the finder shows
 * auto-snapping progress.
 */
package io.gallero.sdk.ui.camera

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.IFinderView
import io.gallero.sdk.ui.IFinderViewController
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Dims the preview outside a finder rectangle and outlines it. The finder takes the first required
 * aspect ratio (or the fixed size) inside the preview area left by the finder and safe-area
 * insets; its distance to each edge is the overlay padding, which camera views read to map the
 * finder onto frames. Placeholder views sit above, inside and below the finder.
 */
open class FinderOverlayView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    IFinderView, IFinderViewController {

    /**
     * Converts the dp defaults to px: a 2 dp finder stroke and a 4 dp progress stroke.
     */
    private val density = resources.displayMetrics.density
    /**
     * Black at alpha 128 of 255, so the dimmed area stays half transparent.
     */
    private var overlayColor = Color.argb(128, 0, 0, 0)
    private var strokeColor = Color.WHITE
    private var strokeWidth = (2 * density).roundToInt()
    /**
     * updateFinder reads only the first entry; null or empty lets the finder fill all the space it
     * is given.
     */
    private var requiredAspectRatios: List<AspectRatio>? = null
    /**
     * In px at zoom level 1; 0 leaves that side to the aspect ratio or to the available space.
     */
    private var fixedFinderWidth = 0
    private var fixedFinderHeight = 0
    private var finderMinPadding = 0
    /**
     * Multiplies the fixed finder sizes only; it doesn't change the ratio-based or free finder.
     */
    private var zoomLevel = 1f
    /**
     * Per-side space kept between the preview area and the finder; setFinderInset can change one
     * side alone.
     */
    var finderInsets: Insets = Insets.NONE
        private set
    /**
     * Per-side area to keep clear; on each side updateFinder uses whichever is larger, this inset
     * or the letterbox bar.
     */
    var safeAreaInsets: Insets = Insets.NONE
        private set
    /**
     * Distances from each view edge to the finder, written by updateFinder and turned into
     * finderRect by initPaintAndRect; the public setters below don't call refresh, so values set
     * through them show only after the next refresh.
     */
    private var overlayLeftPadding = 0
    private var overlayTopPadding = 0
    private var overlayRightPadding = 0
    private var overlayBottomPadding = 0
    /**
     * 0 until setCameraParameters runs; while either side is 0 the preview is taken to cover the
     * whole view.
     */
    private var frameWidth = 0
    private var frameHeight = 0
    private var previewMode = CameraPreviewMode.FILL_IN
    private var topPlaceholder: View? = null
    private var finderPlaceholder: View? = null
    private var bottomPlaceholder: View? = null
    private var autoSnapProgressEnabled = true
    /**
     * Fraction 0..1 of the auto-snap arc; 0 hides the arc.
     */
    private var autoSnapProgress = 0f
    private var autoSnapAnimator: ValueAnimator? = null

    private val overlayPaint = Paint()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GREEN
        strokeWidth = 4 * density
    }
    private val finderRect = RectF()

    init {
        // A FrameLayout skips onDraw by default; without this line neither the overlay nor the
        // stroke would be drawn.
        setWillNotDraw(false)
        // Applies the default colours and stroke width to the paints; the rectangle stays empty
        // here because the view has no size yet.
        initPaintAndRect()
    }

    fun getOverlayColor() = overlayColor
    override fun setOverlayColor(color: Int) {
        overlayColor = color
        refresh()
    }

    fun getStrokeColor() = strokeColor
    override fun setStrokeColor(color: Int) {
        strokeColor = color
        refresh()
    }

    fun getStrokeWidth() = strokeWidth
    override fun setStrokeWidth(width: Int) {
        strokeWidth = width
        refresh()
    }

    fun getRequiredAspectRatios(): List<AspectRatio>? = requiredAspectRatios
    override fun setRequiredAspectRatios(ratios: List<AspectRatio>) {
        setRequiredAspectRatiosInternal(ratios)
        updateFinder()
    }

    /**
     * Stores the ratios without recomputing, so a caller can set them and let a later updateFinder
     * or layout pass apply them.
     */
    fun setRequiredAspectRatiosInternal(ratios: List<AspectRatio>) {
        requiredAspectRatios = ratios
    }

    /**
     * Fixed finder size in px at zoom level 1, scaled by the zoom level; 0 lets the aspect ratio
     * decide that side.
     */
    fun setFixedFinderWidth(width: Int) {
        fixedFinderWidth = width
        updateFinder()
    }

    fun setFixedFinderHeight(height: Int) {
        fixedFinderHeight = height
        updateFinder()
    }

    fun getFixedFinderHeight() = fixedFinderHeight
    /**
     * Scales the fixed size by zoom; for example, a width of 200 at zoom 1.5 gives 300 px.
     */
    fun getFixedFinderWidthInPx() = (fixedFinderWidth * zoomLevel).roundToInt()
    fun getFixedFinderHeightInPx() = (fixedFinderHeight * zoomLevel).roundToInt()

    /** The camera's zoom level: a fixed finder grows with it to cover the same part of the scene. */
    fun setZoomLevel(level: Float) {
        zoomLevel = level
        updateFinder()
    }

    fun setFinderMinPadding(padding: Int) {
        finderMinPadding = padding
        updateFinder()
    }

    override fun setFinderInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        // A null side keeps its current value, so a single side can be changed on its own.
        finderInsets = Insets.of(left ?: finderInsets.left, top ?: finderInsets.top,
            right ?: finderInsets.right, bottom ?: finderInsets.bottom)
        updateFinder()
    }

    override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        safeAreaInsets = Insets.of(left ?: safeAreaInsets.left, top ?: safeAreaInsets.top,
            right ?: safeAreaInsets.right, bottom ?: safeAreaInsets.bottom)
        updateFinder()
    }

    fun getOverlayLeftPadding() = overlayLeftPadding
    fun setOverlayLeftPadding(padding: Int) { overlayLeftPadding = padding }
    fun getOverlayTopPadding() = overlayTopPadding
    fun setOverlayTopPadding(padding: Int) { overlayTopPadding = padding }
    fun getOverlayRightPadding() = overlayRightPadding
    fun setOverlayRightPadding(padding: Int) { overlayRightPadding = padding }
    fun getOverlayBottomPadding() = overlayBottomPadding
    fun setOverlayBottomPadding(padding: Int) { overlayBottomPadding = padding }

    fun setTopPlaceholder(view: View) { topPlaceholder = replacePlaceholder(topPlaceholder, view) }
    fun setFinderPlaceholder(view: View) { finderPlaceholder = replacePlaceholder(finderPlaceholder, view) }
    fun setBottomPlaceholder(view: View) { bottomPlaceholder = replacePlaceholder(bottomPlaceholder, view) }

    /**
     * addView throws when the view already has a parent, so the new view is first taken from any
     * previous parent; the old placeholder is removed, keeping one view per slot.
     */
    private fun replacePlaceholder(old: View?, new: View): View {
        old?.let { removeView(it) }
        (new.parent as? android.view.ViewGroup)?.removeView(new)
        // The view is added after any existing children, and children draw after onDraw, so
        // placeholders appear above the dimmed overlay.
        addView(new)
        return new
    }

    fun setAutoSnapProgressEnabled(enabled: Boolean) { autoSnapProgressEnabled = enabled }
    fun setAutoSnappingProgressStrokeColor(color: Int) { progressPaint.color = color }
    fun setAutoSnappingProgressStrokeWidth(width: Int) { progressPaint.strokeWidth = width.toFloat() }

    /** Draws the finder outline in the progress colour over the auto-snapping countdown. */
    fun onAutoSnappingIn(durationMs: Long = 1000) {
        // When disabled, no arc ever appears and callbacks only reset a progress that is already
        // 0.
        if (!autoSnapProgressEnabled) return
        // A countdown that is already running is cancelled, so a new one starts again from 0.
        autoSnapAnimator?.cancel()
        autoSnapAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMs
            addUpdateListener {
                // Each animation frame stores the 0..1 fraction and redraws; onDraw sweeps 360
                // times that many degrees, so 0.25 draws a quarter arc.
                autoSnapProgress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun onAutoSnappingCanceled() = stopAutoSnapProgress()

    fun onAutoSnappingFinished() = stopAutoSnapProgress()

    private fun stopAutoSnapProgress() {
        autoSnapAnimator?.cancel()
        // Cancelling alone would leave the last fraction on screen; resetting it to 0 hides the
        // arc.
        autoSnapProgress = 0f
        invalidate()
    }

    override fun setCameraParameters(pictureWidth: Int, pictureHeight: Int, previewMode: CameraPreviewMode) {
        frameWidth = pictureWidth
        frameHeight = pictureHeight
        this.previewMode = previewMode
        updateFinder()
    }

    /** Size of the preview image as shown in this view (its visible part when it fills the view). */
    fun calculatePreviewFrameSize(): Pair<Int, Int> {
        // Without a frame size, the preview is treated as filling the whole view.
        if (frameWidth <= 0 || frameHeight <= 0) return Pair(measuredWidth, measuredHeight)
        val widthScale = measuredWidth.toDouble() / frameWidth
        val heightScale = measuredHeight.toDouble() / frameHeight
        // FIT_IN uses the smaller scale, so the frame lies wholly inside the view; other modes use
        // the larger scale and crop. Example: a 1000x2000 view and a 500x800 frame give scales 2
        // and 2.5.
        val scale = if (previewMode == CameraPreviewMode.FIT_IN) min(widthScale, heightScale) else max(widthScale, heightScale)
        // Clamping keeps only the visible part: with the example above, FILL_IN gives 1250x2000,
        // clamped to 1000x2000, and FIT_IN gives 1000x1600.
        return Pair(min(measuredWidth, (frameWidth * scale).toInt()), min(measuredHeight, (frameHeight * scale).toInt()))
    }

    /** Horizontal and vertical space taken by the finder insets and the safe areas (or offsets). */
    fun calculateTotalPaddings(horizontalOffset: Int, verticalOffset: Int): Pair<Int, Int> = Pair(
        finderInsets.left + finderInsets.right + max(safeAreaInsets.left, horizontalOffset) + max(safeAreaInsets.right, horizontalOffset),
        finderInsets.top + finderInsets.bottom + max(safeAreaInsets.top, verticalOffset) + max(safeAreaInsets.bottom, verticalOffset)
    )

    /** The largest size of the given width/height ratio inside insetsWidth x insetsHeight. */
    fun calculateTargetSize(ratio: Double, insetsHeight: Int, insetsWidth: Int): Pair<Int, Int> =
        if (insetsWidth / ratio <= insetsHeight) Pair(insetsWidth, (insetsWidth / ratio).toInt())
        else Pair((insetsHeight * ratio).toInt(), insetsHeight)

    private fun updateFinder() {
        // Before the first measure there is no size to place the finder in; onLayout calls this
        // again once the bounds change.
        if (measuredWidth <= 0 || measuredHeight <= 0) return
        val (previewWidth, previewHeight) = calculatePreviewFrameSize()
        // Letterbox bar on each side: half the space the preview leaves on that axis. It is 0 when
        // the preview fills or is clamped to the view.
        val verticalOffset = (measuredHeight - previewHeight) / 2
        val horizontalOffset = (measuredWidth - previewWidth) / 2
        val (totalHorizontal, totalVertical) = calculateTotalPaddings(horizontalOffset, verticalOffset)
        // Space left for the finder, never below 0. Example: a filling 1000x2000 preview with no
        // insets and a minimum padding of 20 leaves 960x1960.
        val insetsWidth = max(0, previewWidth - totalHorizontal - 2 * finderMinPadding)
        val insetsHeight = max(0, previewHeight - totalVertical - 2 * finderMinPadding)
        // Width divided by height of the first required ratio; null when no ratio is set.
        val ratio = requiredAspectRatios?.firstOrNull()?.let { it.width / it.height }
        val fixedWidth = getFixedFinderWidthInPx()
        val fixedHeight = getFixedFinderHeightInPx()
        // When both fixed sides are set, they override the ratio, each capped by the space. With
        // one fixed side, the ratio sets the other within the capped space. With no usable ratio,
        // the finder takes all the space.
        val (finderWidth, finderHeight) = when {
            fixedWidth > 0 && fixedHeight > 0 -> Pair(min(insetsWidth, fixedWidth), min(insetsHeight, fixedHeight))
            ratio == null || ratio <= 0 -> Pair(insetsWidth, insetsHeight)
            // Example: ratio 1, fixed height 500 and space 960x1960 give a target of 500 high; 960
            // wide would not fit that, so the result is 500x500.
            fixedHeight > 0 -> calculateTargetSize(ratio, min(insetsHeight, fixedHeight), insetsWidth)
            fixedWidth > 0 -> calculateTargetSize(ratio, insetsHeight, min(insetsWidth, fixedWidth))
            else -> calculateTargetSize(ratio, insetsHeight, insetsWidth)
        }
        // Each padding adds up the minimum padding, the finder inset, half of the unused space and
        // the larger of the safe area and the bar. Example: ratio 1 in 960x1960 gives a 960x960
        // finder, so left is 20 and top is 20+500=520.
        overlayLeftPadding = finderMinPadding + finderInsets.left + (insetsWidth - finderWidth) / 2 + max(safeAreaInsets.left, horizontalOffset)
        overlayTopPadding = finderMinPadding + finderInsets.top + (insetsHeight - finderHeight) / 2 + max(safeAreaInsets.top, verticalOffset)
        overlayRightPadding = finderMinPadding + finderInsets.right + (insetsWidth - finderWidth) / 2 + max(safeAreaInsets.right, horizontalOffset)
        overlayBottomPadding = finderMinPadding + finderInsets.bottom + (insetsHeight - finderHeight) / 2 + max(safeAreaInsets.bottom, verticalOffset)
        refresh()
    }

    private fun refresh() {
        // The rectangle is rebuilt first because both the placeholder layout and onDraw read it.
        initPaintAndRect()
        resizeContentViews()
        invalidate()
    }

    fun initPaintAndRect() {
        overlayPaint.color = overlayColor
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth.toFloat()
        // Right and bottom count back from the view's current size, so the rectangle is only
        // meaningful once the view has been laid out.
        finderRect.set(overlayLeftPadding.toFloat(), overlayTopPadding.toFloat(),
            (width - overlayRightPadding).toFloat(), (height - overlayBottomPadding).toFloat())
    }

    /** Lays the placeholders out above, inside and below the finder. */
    fun resizeContentViews() {
        // The top and bottom placeholders span the full width, from the view edge to the finder's
        // top or bottom edge; the middle one covers the finder exactly.
        topPlaceholder?.layout(0, 0, width, finderRect.top.toInt())
        finderPlaceholder?.layout(finderRect.left.toInt(), finderRect.top.toInt(), finderRect.right.toInt(), finderRect.bottom.toInt())
        bottomPlaceholder?.layout(0, finderRect.bottom.toInt(), width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A bounds change recomputes the finder, and refresh then lays out the placeholders.
        // Otherwise super.onLayout has just placed the children by their own params, so the
        // placeholders are moved back against the finder.
        if (changed) updateFinder() else resizeContentViews()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // Clipping out the finder leaves it undimmed. save/restore drops the clip again so the
        // stroke and the arc are not cut.
        canvas.clipOutRect(finderRect)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), overlayPaint)
        canvas.restore()
        // The stroke is centred on the rectangle's edges, so half its width falls inside the
        // finder.
        canvas.drawRect(finderRect, strokePaint)
        if (autoSnapProgress > 0f) {
            // drawArc traces the oval inscribed in finderRect, starting at the top (-90 degrees)
            // and going clockwise; progress 0.5 reaches the bottom.
            canvas.drawArc(finderRect, -90f, 360f * autoSnapProgress, false, progressPaint)
        }
    }
}
