/*
 * Draws a detected document outline over a camera preview and, optionally, a progress stroke that
 * traces the outline while auto-snapping counts down. Detection results reach updatePolygon on the
 * UI thread, which picks the OK or non-OK paints and sets spring targets. Eight SpringAnimations
 * move the corner coordinates in polygonCoords toward targetCoords. A repeating frame animator
 * rebuilds the outline and progress paths from polygonCoords on every tick, and onDraw paints
 * them. Auto-snapping callbacks drive a two-phase progress animation: a start phase lasting the
 * remaining time, then a hold phase during which new detection results are ignored.
 */
package io.gallero.sdk.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposePathEffect
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.docdetection.R
import io.gallero.sdk.util.view.PolygonViewHelper

/**
 * A view to display the Polygon corners on PreviewFrame and update them when the result arrives from
 * [io.gallero.sdk.contourdetector.ContourDetectorFrameHandler]
 *
 * The view has several styles that can be set or updated at runtime.
 */
open class PolygonView : View, BasePolygonView, IAutoSnappingController.AutoSnappingStateListener {

    /**
     * Kotlin runs property initializers and the init block before the body of a secondary
     * constructor, so every paint already exists when initPaints configures it.
     */
    constructor(context: Context) : super(context) {
        initPaints(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaints(context, attrs)
    }

    /**
     * Shared by the stroke and fill paints, and composed with the dash effect for the progress
     * stroke in drawAutoSnapPath.
     */
    private var cornerEffect: CornerPathEffect = CornerPathEffect(0f)
    /**
     * Assigned only in updatePolygon; onDraw reads it only once pointsInitialized is true, which
     * can only happen after that assignment.
     */
    private lateinit var currentFillPaint: Paint
    private lateinit var currentStrokePaint: Paint
    private var shadowsEnabled = false
    private val autoSnapPaint = Paint()
    private val autoSnapPath = Path()
    private val polygonPath = Path()
    private var lastStatus = DetectionStatus.ERROR_NOTHING_DETECTED
    /**
     * True during the hold phase; while set, the result handler drops incoming frames so the
     * outline stays still.
     */
    private var autoSnapping = false

    /**
     * One spring per entry of polygonCoords, in the same order as that array.
     */
    var animators: List<SpringAnimation> = listOf()

    private var hasFillColor = false
    private var hasFillColorOK = false
    private var pointsInitialized = false
    private val frameAnimator: ValueAnimator
    private lateinit var autoSnapStartAnimator: ValueAnimator
    private lateinit var autoSnapHoldAnimator: ValueAnimator
    @JvmField
    var contourDetectorResultHandler: ContourDetectorFrameHandler.ResultHandler = ContourDetectorFrameHandler.ResultHandler {
        if (it is FrameHandlerResult.Success<*> && !autoSnapping) {
            val result = it.value as ContourDetectorFrameHandler.DetectedFrame
            post { updatePolygon(result.detectionStatus, result.frameOrientation, result.polygon) }
        }
        false
    }

    /**
     * Sets the color of the auto-snapping progress stroke.
     */
    fun setAutoSnappingProgressStrokeColor(color: Int) {
        autoSnapPaint.color = color
        postInvalidate()
    }

    /**
     * Sets the stroke width of the auto-snapping progress stroke.
     */
    fun setAutoSnappingProgressStrokeWidth(width: Int) {
        autoSnapPaint.strokeWidth = width.toFloat()
        postInvalidate()
    }

    /**
     * Sets the radius of the polygon's corners.
     *
     * Set this attribute to set the corner radius for all paints
     */
    fun setCornerRadius(radius: Int) {
        // Assigns a new effect to all five paints. drawAutoSnapPath replaces the progress paint's
        // effect again on the next frame tick, using this cornerEffect.
        cornerEffect = CornerPathEffect(radius.toFloat())
        strokePaintOK.pathEffect = cornerEffect
        fillPaintOK.pathEffect = cornerEffect
        fillPaint.pathEffect = cornerEffect
        strokePaint.pathEffect = cornerEffect
        autoSnapPaint.pathEffect = cornerEffect
        postInvalidate()
    }

    /**
     * Enables or disables shadows on the stroke paints
     */
    fun setDrawShadows(f: Boolean) {
        shadowsEnabled = f
        updateShadows(f)
        postInvalidate()
    }

    /**
     * Sets the fill color of the polygon for statuses other than OK. A transparent color disables filling.
     */
    fun setFillColor(color: Int) {
        // Transparent switches filling off through hasFillColor rather than drawing an invisible
        // fill. Shadows are recomputed because updateShadows depends on this flag.
        hasFillColor = color != Color.TRANSPARENT
        fillPaint.color = color
        updateShadows(shadowsEnabled)
        postInvalidate()
    }

    /**
     * Sets the fill color of the polygon for the OK status. A transparent color disables filling.
     */
    fun setFillColorOK(color: Int) {
        hasFillColorOK = color != Color.TRANSPARENT
        fillPaintOK.color = color
        updateShadows(shadowsEnabled)
        postInvalidate()
    }

    /**
     * Sets the stroke color of the polygon for statuses other than OK.
     */
    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        postInvalidate()
    }

    /**
     * Sets the stroke color of the polygon for the OK status.
     */
    fun setStrokeColorOK(color: Int) {
        strokePaintOK.color = color
        postInvalidate()
    }

    /**
     * Sets the stroke width of the normal and OK stroke paints.
     */
    fun setStrokeWidth(width: Int) {
        strokePaint.strokeWidth = width.toFloat()
        strokePaintOK.strokeWidth = width.toFloat()
        postInvalidate()
    }

    /**
     * Corner coordinates as x,y pairs (x at even indexes, y at odd ones) for four corners, in the
     * order they are joined into the path. The springs write into this array in place.
     */
    private val polygonCoords = floatArrayOf(0F, 0F, 1F, 0F, 1F, 1F, 0F, 1F)
    /**
     * Spring end positions, written in place by updatePoints. The spring constructors below read
     * it only once, as their initial final positions.
     */
    private var targetCoords = floatArrayOf(0F, 0F, 1F, 0F, 1F, 1F, 0F, 1F)
    private val strokePaint = Paint()
    private val fillPaint: Paint = Paint()
    private val strokePaintOK: Paint = Paint()

    private val fillPaintOK: Paint = Paint()

    private var helper = PolygonViewHelper()
    private var shouldFill = false

    /**
     * Enables or disables the auto-snapping progress indicator.
     *
     * Disabling it cancels the running progress animations.
     */
    var autoSnapProgressEnabled: Boolean = true
        set(value) {
            // The setter references the lateinit animators, but the default value is assigned
            // without calling it, so it cannot run before init.
            if (!value) {
                autoSnapStartAnimator.cancel()
                autoSnapHoldAnimator.cancel()
            }
            field = value
        }
    /**
     * Last progress value in the 0..PROGRESS_MAX scale. The frame tick reuses it to redraw the
     * progress path between updates from the snap animators.
     */
    private var animatedProgress = 0

    init {
        // Acts as a redraw ticker, not a progress source: its value is never read. The springs
        // change polygonCoords without invalidating, so this per-frame rebuild and invalidate is
        // what makes their motion visible. It runs only while the view is attached.
        val frameAnimator = ValueAnimator.ofInt(FRAME_ANIMATION_MAX_PROGRESS).apply {
            duration = FRAME_ANIMATION_DURATION_MS
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                if (visibility != View.VISIBLE) return@addUpdateListener

                drawAutoSnapPath(polygonCoords, animatedProgress)
                invalidate()
            }
        }
        this.frameAnimator = frameAnimator

        // The start phase animates progress up to SNAP_START_PROGRESS, which is 90% of the
        // outline. Its duration is set from the remaining countdown in startAutoSnapAnimation.
        val autoSnapStartAnimator = ValueAnimator.ofInt(SNAP_START_PROGRESS).apply {
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                if (visibility != View.VISIBLE) return@addUpdateListener
                if (!autoSnapProgressEnabled) return@addUpdateListener

                val animatedProgress = it.animatedValue as Int
                this@PolygonView.animatedProgress = animatedProgress
                drawAutoSnapPath(polygonCoords, animatedProgress)
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Moves into the hold phase only once. Setting autoSnapping here freezes the
                    // outline while the last 10% is drawn.
                    if (!autoSnapHoldAnimator.isRunning && autoSnapProgressEnabled) {
                        autoSnapping = true
                        autoSnapHoldAnimator.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
        this.autoSnapStartAnimator = autoSnapStartAnimator

        // The hold phase takes progress from 900 to 1000 over 3000 ms, decelerating.
        val autoSnapHoldAnimator = ValueAnimator.ofInt(SNAP_START_PROGRESS, PROGRESS_MAX).apply {
            interpolator = DecelerateInterpolator()
            duration = SNAP_HOLD_DURATION_MS
            addUpdateListener {
                if (visibility != View.VISIBLE) return@addUpdateListener
                if (!autoSnapProgressEnabled) return@addUpdateListener

                val animatedProgress = it.animatedValue as Int
                this@PolygonView.animatedProgress = animatedProgress
                drawAutoSnapPath(polygonCoords, animatedProgress)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // When the hold phase ends, the progress indicator is cleared.
                    post { resetAutoSnap() }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }

        this@PolygonView.autoSnapHoldAnimator = autoSnapHoldAnimator

        // Stiffness 300 with damping ratio 0.9 gives a quick spring with slight overshoot, so
        // corners glide to each new detection rather than jumping.
        animators = polygonCoords.mapIndexed { idx, _ ->
            SpringAnimation(this, CoordinateProperty(idx), targetCoords[idx]).apply {
                spring.apply {
                    stiffness = 300f
                    dampingRatio = 0.9f
                }
            }
        }
    }

    /**
     * Resets the auto-snapping progress when auto-snapping is canceled or finished.
     */
    override fun onAutoSnappingCanceled() {
        resetAutoSnap()
    }

    override fun onAutoSnappingFinished() {
        resetAutoSnap()
    }

    override fun onAutoSnappingIn(remaining: Long) {
        // Auto-snapping callbacks can arrive off the UI thread; posting starts the animator on the
        // view's thread.
        post {
            startAutoSnapAnimation(remaining)
        }
    }

    /**
     * Resets the auto-snapping progress and cancels its animations.
     */
    fun resetAutoSnap() {
        // Posted so it runs on the UI thread. Clearing autoSnapping lets detection results update
        // the outline again. With animatedProgress at 0, the next frame tick empties the progress
        // path; the invalidate alone still draws the old path until then.
        post {
            autoSnapping = false

            autoSnapStartAnimator.cancel()
            autoSnapHoldAnimator.cancel()

            animatedProgress = 0

            invalidate()
        }
    }

    /**
     * Reads the styleable attributes that configure the polygon's paints
     */
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        // The attribute array is recycled in finally even if reading throws.
        context.obtainStyledAttributes(attrs, R.styleable.PolygonView).apply {
            try {
                // The fill color defaults to 0, which is transparent, so a layout without this
                // attribute gets no fill.
                getColor(R.styleable.PolygonView_polygonFillColor, 0).also {
                    hasFillColor = it != Color.TRANSPARENT
                    fillPaint.color = it
                }

                val strokeColor = getColor(R.styleable.PolygonView_polygonStrokeColor, Color.WHITE).also {
                    strokePaint.color = it
                }

                // The OK colors default to the non-OK ones read just above, so setting only the
                // normal colors styles both states.
                getColor(R.styleable.PolygonView_polygonFillColorOK, fillPaint.color).also {
                    hasFillColorOK = it != Color.TRANSPARENT
                    fillPaintOK.color = it
                }

                getColor(R.styleable.PolygonView_polygonStrokeColorOK, strokeColor).also {
                    strokePaintOK.color = it
                }

                val radius = getDimension(R.styleable.PolygonView_polygonRoundedCornersRadius, resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_radius))

                cornerEffect = CornerPathEffect(radius).also {
                    strokePaintOK.pathEffect = it
                    fillPaintOK.pathEffect = it
                    fillPaint.pathEffect = it
                    strokePaint.pathEffect = it
                    autoSnapPaint.pathEffect = it
                }

                val strokeWidth = getDimension(R.styleable.PolygonView_polygonStrokeWidth, resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width))

                val autoSnappingStrokeWidth = getDimension(R.styleable.PolygonView_polygonAutoSnapStrokeWidth, resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_autosnap_stroke_width))

                // The default is the white set by initPaints, which runs before this method.
                getColor(R.styleable.PolygonView_polygonAutoSnapingProgressStrokeColor, autoSnapPaint.color).also {
                    autoSnapPaint.strokeWidth = autoSnappingStrokeWidth
                    autoSnapPaint.color = it
                }
                strokePaint.strokeWidth = strokeWidth
                strokePaintOK.strokeWidth = strokeWidth

                // updateShadows runs after both fill flags are set above, because it reads them.
                shadowsEnabled = getBoolean(R.styleable.PolygonView_drawShadow, false).also {
                    updateShadows(it)
                }

            } finally {
                recycle()
            }
        }
    }

    /**
     * Sets all paints to their default values and then applies the given attributes
     */
    private fun initPaints(context: Context, attrs: AttributeSet?) {
        val defaultCornerPathEffect = CornerPathEffect(resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_radius))
        cornerEffect = CornerPathEffect(resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_radius))
        strokePaint.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width)
            isAntiAlias = true
            pathEffect = defaultCornerPathEffect
            strokeCap = Paint.Cap.SQUARE
        }


        // The color is green, but hasFillColor stays false, so nothing is filled until a fill
        // color is set by attribute or setter.
        fillPaint.color = Color.GREEN
        fillPaint.style = Paint.Style.FILL
        fillPaint.pathEffect = defaultCornerPathEffect

        strokePaintOK.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width)
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
        }

        strokePaintOK.pathEffect = defaultCornerPathEffect

        fillPaintOK.color = Color.GREEN
        fillPaintOK.style = Paint.Style.FILL

        autoSnapPaint.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_autosnap_stroke_width)
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
        }

        fillPaintOK.pathEffect = defaultCornerPathEffect

        polygon = listOf()

        // Attributes are applied last so they override the defaults set above.
        attrs?.let { readAttributes(context, it) }

    }

    /**
     * Sets list of points to be used as source for polygon path.
     *
     * Also triggers the animation of each point to move to its new position in [targetCoords]
     */
    private fun updatePoints(p: List<PointF>) {
        // After creation, or after an empty polygon, the springs are stopped and the coordinates
        // jump straight to the new shape. Without this, the outline would spring in from a stale
        // position.
        if (!pointsInitialized) {
            animators.forEach { it.cancel() }
            helper.polygonToPoints(p, polygonCoords)
        }
        pointsInitialized = true
        helper.polygonToPoints(p, targetCoords)

        // Each spring keeps its current velocity and retargets. A result arriving mid-motion
        // therefore bends the path instead of restarting it.
        animators.forEachIndexed { index, springAnimation ->
            springAnimation.animateToFinalPosition(targetCoords[index])
        }
    }

    /**
     * Sets or clears the shadow layer of the stroke paints. A shadow is only drawn when the matching
     * fill color is transparent and the API level is 26 or higher.
     */
    fun updateShadows(f: Boolean) {
        // Each stroke gets a black shadow with radius 35 only if shadows are requested, its own
        // state's fill is off, and the API level is at least 26. In every other case its shadow is
        // cleared.
        if (!hasFillColor && f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            strokePaint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            strokePaint.clearShadowLayer()
        }

        if (!hasFillColorOK && f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            strokePaintOK.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            strokePaintOK.clearShadowLayer()
        }
    }

    /**
     * Updates the helper's layout to the new view size
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The helper gets the full view bounds whenever the size changes, before later polygons
        // are converted.
        helper.setLayout(0, 0, w, h)
    }

    @JvmField
    protected var polygon = listOf<PointF>()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn until a non-empty polygon has been received. The fill goes under the
        // stroke, and the progress stroke is drawn on top.
        if (pointsInitialized) {
            if (shouldFill)
                canvas.drawPath(polygonPath, currentFillPaint)


            canvas.drawPath(polygonPath, currentStrokePaint)

            canvas.drawPath(autoSnapPath, autoSnapPaint)
        }
    }

    companion object {
        /**
         * Progress uses an integer 0..1000 scale: the start phase ends at 900 and the hold phase
         * fills 900..1000.
         */
        const val SNAP_START_PROGRESS = 900
        const val PROGRESS_MAX = 1000
        const val SNAP_HOLD_DURATION_MS = 3000L

        const val FRAME_ANIMATION_MAX_PROGRESS = 1000

        const val FRAME_ANIMATION_DURATION_MS = 1000L
        /**
         * Float form of PROGRESS_MAX, so the progress division in drawAutoSnapPath is done in
         * floating point.
         */
        const val PROGRESS_MAX_F = 1000f
    }

    private fun startAutoSnapAnimation(remaining: Long) {
        // Ignored while either phase is running, so repeated countdown callbacks do not restart
        // the progress.
        if (!autoSnapStartAnimator.isRunning && !autoSnapHoldAnimator.isRunning && autoSnapProgressEnabled) {
            autoSnapStartAnimator.duration = remaining
            autoSnapStartAnimator.start()
        }
    }

    private fun drawAutoSnapPath(coords: FloatArray, progress: Int) {
        // Despite the method name, this also rebuilds polygonPath, which onDraw uses for the fill
        // and the outline stroke. That is why the frame tick calls it even when progress is 0.
        polygonPath.rewind()
        polygonPath.moveTo(coords[0], coords[1])

        // With 8 coordinates this draws lines to corners 2, 3 and 4; close then joins corner 4
        // back to corner 1.
        for (i in 2 until coords.size step 2) {
            polygonPath.lineTo(coords[i], coords[i + 1])
        }

        polygonPath.close()

        val length = PathMeasure(polygonPath, false).length

        autoSnapPath.rewind()

        val pct = progress.toFloat() / PROGRESS_MAX_F

        if (progress > 0) {
            autoSnapPath.addPath(polygonPath)
            // The dash draws the first pct of the perimeter and then leaves a gap a full perimeter
            // long. Example: length 2000 and progress 900 give pct 0.9, so 1800 is drawn and the
            // remaining 200 falls in the gap. ComposePathEffect applies cornerEffect first, so the
            // dash follows the rounded corners.
            autoSnapPaint.pathEffect = ComposePathEffect(DashPathEffect(floatArrayOf(length * pct, length), 0f), cornerEffect)
            autoSnapPath.rLineTo(0f, 0f)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the redraw ticker on attach; it is cancelled on detach so it stops ticking
        // off-screen.
        frameAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        frameAnimator.cancel()
    }

    fun updatePolygon(detectionStatus: DetectionStatus, orientation: Int, polygon: List<PointF>) {
        this.lastStatus = detectionStatus

        // The OK state uses the OK paints; every other status uses the normal ones.
        this.currentFillPaint = when (detectionStatus) {
            DetectionStatus.OK -> fillPaintOK
            else -> fillPaint
        }
        this.currentStrokePaint = when (detectionStatus) {
            DetectionStatus.OK -> strokePaintOK
            else -> strokePaint
        }

        this.shouldFill = when (detectionStatus) {
            DetectionStatus.OK -> hasFillColorOK
            else -> hasFillColor
        }

        // Set before updatePoints converts the polygon, so any use of the rotation in that
        // conversion sees the new orientation.
        helper.rotation = orientation

        this.polygon = polygon

        // An empty polygon hides the drawing and marks the points uninitialized, so the next
        // non-empty polygon snaps into place instead of springing.
        if (polygon.isEmpty()) {
            pointsInitialized = false
            return
        }

        updatePoints(polygon)
    }

    /**
     * Lets a SpringAnimation read and write one slot of polygonCoords; for example, index 3 is the
     * y of the second corner. Writes do not invalidate the view; the frame ticker redraws it.
     */
    class CoordinateProperty(private val coordinate: Int) : FloatPropertyCompat<PolygonView>("coordinate$coordinate") {

        override fun getValue(view: PolygonView): Float {
            return readCoordinate(view)
        }

        fun readCoordinate(view: PolygonView): Float {
            return view.polygonCoords[coordinate]
        }

        override fun setValue(view: PolygonView, value: Float) {
            writeCoordinate(view, value)
        }

        fun writeCoordinate(view: PolygonView, value: Float) {
            view.polygonCoords[coordinate] = value
        }
    }
}
