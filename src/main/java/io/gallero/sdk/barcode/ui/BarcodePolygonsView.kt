/*
 * Draws animated outlines over barcodes found in camera frames, with a clickable label view under
 * each one. frameHandler records each preview frame's size, orientation and finder rect.
 * barcodesResultHandler then takes detector results, keeps each barcode for a short time after it
 * was last seen, scales its corner points by the frame size and posts them to the UI thread.
 * There, updatePolygons rebuilds per-polygon arrays, paths, labels and spring animators when the
 * polygon count changes, and points the springs at the new corners. While attached, a repeating
 * animator rebuilds the paths and moves the labels from the current spring values on every tick.
 * Results are ignored until a frame has given a non-zero width and height.
 */
package io.gallero.sdk.barcode.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation

import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.util.view.PolygonViewHelper

import androidx.appcompat.content.res.AppCompatResources

class BarcodePolygonsView : FrameLayout, BasePolygonView {

    /**
     * Last polygons applied, in frame-relative coordinates. updatePolygons compares this list's
     * size with the incoming one to decide whether per-polygon state must be rebuilt.
     */
    private var polygons = listOf<List<PointF>>()

    /**
     * Current animated corners per polygon, flattened as x0,y0,x1,y1 and so on. The springs write
     * them through CoordinateProperty, and each pulse tick reads them to build paths.
     */
    private var points = listOf<FloatArray>()

    /**
     * Highlight flag per polygon index, chosen by barcodeHighlightDelegate; onDraw uses it to pick
     * the highlighted paints.
     */
    private var highlighted = arrayOf<Boolean>()

    /**
     * Barcodes in the same index order as polygons, used to turn a tap or label click back into a
     * BarcodeItem.
     */
    private var items = listOf<BarcodeItem>()

    /**
     * Recently seen barcodes mapped to the time in ms at which they expire. The map is ordered by
     * format, then textWithExtension, so two items equal under that comparison share one entry.
     */
    private var retainedBarcodes = sortedMapOf<BarcodeItem, Long>(Companion::compareBarcodeItems)

    /**
     * Spring targets per polygon, in the same flattened layout as points.
     */
    private var endPoints = listOf<FloatArray>()

    /**
     * One spring per coordinate; [i][j] drives points[i][j].
     */
    private var pointAnimators = listOf<List<SpringAnimation>>()

    /**
     * Kept so that the fill color setters can reapply or clear the stroke shadow later.
     */
    private var drawShadows = false

    /**
     * Fill is drawn only when its color is not exactly Color.TRANSPARENT.
     */
    private var fillEnabled = false
    private var fillHighlightedEnabled = false

    /**
     * Passed as rotation to polygonHelper. In handleResult, 0 offsets x by the finder's left and y
     * by its top; any other value swaps the two offsets.
     */
    private var frameOrientation = 0

    /**
     * Stay zero until the first frame; handleResult divides by them and skips results while either
     * is zero.
     */
    private var frameWidth = 0
    private var frameHeight = 0

    private val strokePaint = Paint()
    private var textColor = Color.BLACK
    private var textHighlightedColor = Color.BLACK
    private var textContainerColor = Color.GREEN
    private var textContainerHighlightedColor = Color.GREEN

    /**
     * Selects the label text: hidden, code only on one line, or format and code on up to two
     * lines.
     */
    private var textFormat = BarcodeOverlayTextFormat.CODE

    private val fillPaint = Paint()
    private val strokeHighlightedPaint = Paint()
    private val fillHighlightedPaint = Paint()

    /**
     * One path per polygon, rebuilt from points on each pulse tick and also used for tap hit
     * tests.
     */
    private var paths = listOf<Path>()

    /**
     * Whether points[i] has been seeded from a real polygon. onDraw skips unseeded entries, so the
     * placeholder square is never drawn.
     */
    private var pointsReady = mutableListOf<Boolean>()

    private val polygonHelper = PolygonViewHelper()

    /**
     * Finder rect of the last frame, or an empty Rect when the frame has none; its corner offsets
     * the result points.
     */
    private var finderRect = Rect()

    /**
     * Pool of label views indexed like polygons. It can hold nulls when the factory returns null,
     * it grows but is never trimmed, and its views are reused across rebuilds.
     */
    private val labelViews: ArrayList<View?> = arrayListOf()

    /**
     * Serves only as an endless per-frame tick. Its int value is never read; each update redraws
     * from the springs' current positions.
     */
    private val pulseAnimator: ValueAnimator = ValueAnimator.ofInt(1000).apply {
        duration = 1000
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            onAnimationUpdate(this@BarcodePolygonsView, this)
        }
    }

    /**
     * When false, frames are not recorded and results are dropped, so the overlay stays as it was.
     */
    var processingEnabled = true

    interface PolygonValueClickListener {
        fun onClick(barcodeItem: BarcodeItem)
    }

    interface BarcodeItemViewFactory {
        fun createView(): View?
    }

    interface BarcodeItemViewBinder {
        fun bindView(view: View, barcodeItem: BarcodeItem, isHighlighted: Boolean)
    }

    interface BarcodeHighlightDelegate {
        fun shouldHighlight(barcodeItem: BarcodeItem): Boolean
    }

    /**
     * Lets SpringAnimation read and write one float of points, where coordinate is the slot in the
     * flattened array and index is the polygon. For example, CoordinateProperty(3, 1) drives
     * points[1][3], the y of polygon 1's second corner. It looks up view.points on every call, so
     * it always uses the array current at that moment.
     */
    class CoordinateProperty(
        private val coordinate: Int,
        private val index: Int
    ) : FloatPropertyCompat<BarcodePolygonsView>(
        "coordinate$coordinate"
    ) {
        private fun getCoordinate(view: BarcodePolygonsView): Float = view.points[index][coordinate]

        private fun setCoordinate(view: BarcodePolygonsView, value: Float) {
            view.points[index][coordinate] = value
        }

        override fun getValue(view: BarcodePolygonsView): Float = getCoordinate(view)

        override fun setValue(view: BarcodePolygonsView, value: Float) = setCoordinate(view, value)
    }

    var polygonValueClickListener: PolygonValueClickListener? = null
    var barcodeHighlightDelegate: BarcodeHighlightDelegate? = null

    /**
     * The default label is a Button limited to a maximum width, ellipsized at its end, with a
     * trailing arrow icon. The icon's tint is set only here, so it keeps the text color current at
     * creation; bindView later updates the text color and the background tint.
     */
    var barcodeItemViewFactory: BarcodeItemViewFactory? = object : BarcodeItemViewFactory {
        override fun createView(): View? {
            val button = Button(context)
            button.maxWidth = button.resources.getDimension(R.dimen.barcode_polygon_text_max_width).toInt()
            button.ellipsize = TextUtils.TruncateAt.END
            button.backgroundTintList = ColorStateList.valueOf(textContainerColor)
            val icon = AppCompatResources.getDrawable(button.context, R.drawable.gallero_arrow_forward_widget)
            icon?.setTint(textColor)
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
            button.setTextColor(textColor)
            return button
        }
    }

    /**
     * Only TextView labels, which include the default Button, are updated; any other view is left
     * as the factory made it.
     */
    var barcodeItemViewBinder: BarcodeItemViewBinder? = object : BarcodeItemViewBinder {
        // Underscores in the format name become spaces, so a format named EAN_13 with text 12
        // gives "EAN 13", a newline, then 12.
        fun formatBarcode(barcodeItem: BarcodeItem): String =
            "${barcodeItem.barcodeFormat.name.replace("_", " ")}\n${barcodeItem.textWithExtension}"

        override fun bindView(view: View, barcodeItem: BarcodeItem, isHighlighted: Boolean) {
            if (view is TextView) {
                view.visibility = when (textFormat) {
                    BarcodeOverlayTextFormat.NONE -> View.GONE
                    else -> View.VISIBLE
                }
                view.maxLines = when (textFormat) {
                    BarcodeOverlayTextFormat.CODE -> 1
                    else -> 2
                }
                view.text = when (textFormat) {
                    BarcodeOverlayTextFormat.NONE -> ""
                    BarcodeOverlayTextFormat.CODE -> {
                        barcodeItem.textWithExtension
                    }
                    BarcodeOverlayTextFormat.CODE_AND_TYPE -> {
                        formatBarcode(barcodeItem)
                    }
                }
                // Both colors depend on isHighlighted, so the label follows the polygon's
                // highlight on every bind.
                view.setTextColor(if (isHighlighted) textHighlightedColor else textColor)
                view.backgroundTintList = ColorStateList.valueOf(
                    if (isHighlighted) textContainerHighlightedColor else textContainerColor
                )
            }
        }
    }

    /**
     * Sets default paints, then lets XML attributes override them when attrs are given.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        // A FrameLayout is a ViewGroup, which skips onDraw by default; without this call the
        // polygons are never painted.
        setWillNotDraw(false)

        val radiusPx = resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_radius)

        val pathEffect = CornerPathEffect(radiusPx)

        strokePaint.color = Color.WHITE
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width)
        strokePaint.isAntiAlias = true
        strokePaint.pathEffect = pathEffect
        strokePaint.strokeCap = Paint.Cap.SQUARE

        strokeHighlightedPaint.color = Color.WHITE
        strokeHighlightedPaint.style = Paint.Style.STROKE
        strokeHighlightedPaint.strokeWidth = resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width)
        strokeHighlightedPaint.isAntiAlias = true
        strokeHighlightedPaint.pathEffect = pathEffect
        strokeHighlightedPaint.strokeCap = Paint.Cap.SQUARE

        fillPaint.color = Color.GREEN
        fillPaint.style = Paint.Style.FILL

        fillHighlightedPaint.color = Color.GREEN
        fillHighlightedPaint.style = Paint.Style.FILL

        polygons = listOf()

        attrs?.let { readAttributes(context, attrs) }
    }

    /**
     * Reads the XML styling; the typed array is recycled in finally even if a read throws.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BarcodePolygonsView)
        try {

            // Build defaults here, to use them it if no value of the styleable attibutes are set:
            val defaultRadius = resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_radius)
            val defaultStrokeWidth = resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width)

            // The default is transparent, which leaves fill disabled unless a color is set.
            val fillColor = ta.getColor(R.styleable.BarcodePolygonsView_polygonFillColor, Color.TRANSPARENT)
            fillEnabled = fillColor != Color.TRANSPARENT
            fillPaint.color = fillColor

            val strokeColor = ta.getColor(R.styleable.BarcodePolygonsView_polygonStrokeColor, Color.WHITE)
            strokePaint.color = strokeColor

            val polygonRoundedCornersRadius = ta.getDimension(
                R.styleable.BarcodePolygonsView_polygonRoundedCornersRadius,
                defaultRadius
            )

            val fillHighlightedColor =
                ta.getColor(R.styleable.BarcodePolygonsView_polygonFillHighlightedColor, Color.TRANSPARENT)
            fillHighlightedEnabled = fillHighlightedColor != Color.TRANSPARENT
            fillHighlightedPaint.color = fillHighlightedColor

            val strokeHighlightedColor =
                ta.getColor(R.styleable.BarcodePolygonsView_polygonStrokeHighlightedColor, Color.GREEN)
            strokeHighlightedPaint.color = strokeHighlightedColor

            // One corner effect is shared by all four paints, so fill and stroke corners round by
            // the same radius.
            val cornerEffect = CornerPathEffect(polygonRoundedCornersRadius)
            fillPaint.pathEffect = cornerEffect
            strokePaint.pathEffect = cornerEffect
            fillHighlightedPaint.pathEffect = cornerEffect
            strokeHighlightedPaint.pathEffect = cornerEffect

            val strokeWidth = ta.getDimension(R.styleable.BarcodePolygonsView_polygonStrokeWidth, defaultStrokeWidth)
            strokePaint.strokeWidth = strokeWidth
            strokeHighlightedPaint.strokeWidth = strokeWidth

            // Each text color falls back to the field's current value when the attribute is
            // absent.
            textColor = ta.getColor(R.styleable.BarcodePolygonsView_textColor, textColor)
            textHighlightedColor = ta.getColor(R.styleable.BarcodePolygonsView_textHighlightedColor, textHighlightedColor)
            textContainerColor = ta.getColor(R.styleable.BarcodePolygonsView_textContainerColor, textContainerColor)
            textContainerHighlightedColor =
                ta.getColor(R.styleable.BarcodePolygonsView_textContainerHighlightedColor, textContainerHighlightedColor)

            // A shadow goes only on stroke paints, and only when the matching fill is off; see
            // applyShadow.
            val drawShadows = ta.getBoolean(R.styleable.BarcodePolygonsView_drawShadow, false)
            this.drawShadows = drawShadows
            applyShadow(drawShadows, strokePaint, fillEnabled)
            applyShadow(drawShadows, strokeHighlightedPaint, fillHighlightedEnabled)
        } finally {
            ta.recycle()
        }
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * The click handler resolves the label's index at click time through onLabelClick, so the
     * mapping stays right after labels are reused for other barcodes.
     */
    private fun createLabelView(): View? {
        val view = barcodeItemViewFactory?.createView()
        view?.setOnClickListener {
            onLabelClick(this, view, it)
        }
        return view
    }

    /**
     * Builds a closed path through each polygon's x,y pairs, then centers the label under the
     * bounding box's bottom edge. The label's width is 0 until it is laid out, so the centering
     * only takes effect after measurement.
     */
    private fun updatePathsAndLabels(points: List<FloatArray>) {
        points.forEachIndexed { index, floats ->
            val path = paths[index]
            path.rewind()
            path.moveTo(floats[0], floats[1])
            // With 8 floats, i takes the values 2, 4 and 6, giving three lineTo calls after
            // moveTo, so the path has four corners.
            for (i in 2 until floats.size step 2) {
                path.lineTo(floats[i], floats[i + 1])
            }
            path.close()
            val bounds = RectF()
            path.computeBounds(bounds, true)
            labelViews[index]?.let { label ->
                label.x = bounds.centerX() - label.width / 2
                label.y = bounds.bottom
            }
        }
    }

    /**
     * Applies a new set of relative polygons on the UI thread. It rebuilds state when the count
     * changes, rebinds every label on each call, and then retargets the springs.
     */
    private fun updatePolygons(rotation: Int, polygons: List<List<PointF>>) {
        polygonHelper.setRotation(rotation)

        // With an unchanged count, the arrays and springs are kept, so existing outlines glide to
        // new corners instead of restarting.
        if (polygons.size != this.polygons.size) {
            // Every attached label is detached here; the loop further down re-adds only as many as
            // there are polygons.
            labelViews.forEach { label ->
                if (label != null && indexOfChild(label) != -1) {
                    removeView(label)
                }
            }

            // Placeholder unit squares of 8 floats. Springs are created per float of endPoints, so
            // each polygon animates 8 coordinates.
            points = polygons.map { arrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f).toFloatArray() }
            highlighted = polygons.map { false }.toTypedArray()
            endPoints = polygons.map { arrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f).toFloatArray() }

            // Only grows the pool; existing label views are kept and reused.
            if (labelViews.size < polygons.size) {
                val num = polygons.size - labelViews.size
                for (i in 0..num) {
                    labelViews.add(createLabelView())
                }
            }

            // Attaches label i for each polygon and skips null entries.
            polygons.forEachIndexed { i, polygon ->
                labelViews[i]?.let { label ->
                    addView(
                        label,
                        LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            }

            paths = polygons.map { Path() }

            // Old springs are cancelled before they are replaced, so they stop writing into the
            // arrays.
            pointAnimators.forEach { animators ->
                animators.forEach {
                    it.cancel()
                }
            }

            // Stiffness 300 with damping ratio 0.9 gives a fairly quick move; a ratio just under 1
            // allows only a slight overshoot.
            pointAnimators = endPoints.mapIndexed { i, floats ->
                floats.mapIndexed { j, f ->
                    SpringAnimation(this, CoordinateProperty(j, i), f).apply {
                        spring.apply {
                            stiffness = 300f
                            dampingRatio = 0.9f
                        }
                    }
                }
            }

            // Reset so that each new polygon's first update places its corners directly.
            pointsReady = polygons.map { false }.toMutableList()
        }

        // Runs on every call, so highlights and label text follow the current items. items must
        // have at least as many entries as polygons, which applyPolygons ensures by building both
        // from one list.
        polygons.forEachIndexed { i, _ ->
            val isHighlighted = barcodeHighlightDelegate?.shouldHighlight(items[i]) == true
            highlighted[i] = isHighlighted
            this.barcodeItemViewBinder?.let { binder ->
                labelViews[i]?.let { view ->
                    binder.bindView(view, items[i], isHighlighted)
                }
            }
        }

        this.polygons = polygons
        if (polygons.isEmpty()) {
            pointsReady = mutableListOf()
        } else {
            polygons.forEachIndexed { i, polygon ->
                animatePolygon(polygon, i)
            }
        }
    }

    /**
     * Keeps a barcode alive for RETAIN_BARCODE_TIMEOUT_MS after its last sighting, so brief
     * detection gaps do not make outlines blink. Example: a barcode seen at 1000 expires at 1700.
     * A result without it at 1500 keeps it, and one at 1800 drops it.
     */
    private fun retainBarcodes(barcodes: List<BarcodeItem>) {
        val now = System.currentTimeMillis()

        // Matches by format and text, then removes before re-inserting, so the fresh item with
        // current resultPoints replaces the stored key instead of only updating its timeout.
        retainedBarcodes.entries.removeAll { retainedBarcode ->
            barcodes.any { barcode ->
                retainedBarcode.key.barcodeFormat == barcode.barcodeFormat && retainedBarcode.key.text == barcode.text
            }
        }

        barcodes.forEach { barcode ->
            retainedBarcodes[barcode] = now + RETAIN_BARCODE_TIMEOUT_MS
        }

        // New entries carry now + 700, so only entries not refreshed by this call can be removed
        // here.
        retainedBarcodes.entries.removeAll { (_, timeout) -> timeout <= now }
    }

    /**
     * Points polygon i's springs at its new corners, converted by polygonHelper.
     */
    private fun animatePolygon(polygon: List<PointF>, i: Int) {
        // On first use, the current points are set straight to the corners, so the outline appears
        // in place instead of springing in from the placeholder.
        if (!pointsReady[i]) {
            polygonHelper.polygonToPoints(polygon, this.points[i])
        }
        pointsReady[i] = true

        polygonHelper.polygonToPoints(polygon, this.endPoints[i])

        val animators = this.pointAnimators[i]
        // animateToFinalPosition retargets a running spring or starts an idle one.
        animators.forEachIndexed { j, animator ->
            animator.animateToFinalPosition(this.endPoints[i][j])
        }
    }

    /**
     * A 35-pixel black shadow with no offset is drawn only from API level O and up, and only on
     * unfilled outlines; otherwise any existing shadow is cleared.
     */
    private fun applyShadow(drawShadow: Boolean, paint: Paint, filled: Boolean) {
        val supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        if (!filled && drawShadow && supported) {
            paint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            paint.clearShadowLayer()
        }
    }

    /**
     * The pulse runs only while attached, so a detached view gets no ticks.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pulseAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pulseAnimator.cancel()
    }

    /**
     * Fill is drawn before stroke, so the outline lies on top of it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paths.forEachIndexed { index, path ->
            if (pointsReady[index]) {
                var paint = if (highlighted[index]) {
                    if (fillHighlightedEnabled) {
                        canvas.drawPath(path, fillHighlightedPaint)
                    }
                    strokeHighlightedPaint
                } else {
                    if (fillEnabled) {
                        canvas.drawPath(path, fillPaint)
                    }
                    strokePaint
                }
                canvas.drawPath(path, paint)
            }
        }
    }

    /**
     * Gives polygonHelper the view's size so it can map relative coordinates to pixels.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        polygonHelper.setLayout(0, 0, w, h)
    }

    /**
     * On ACTION_DOWN, the first path whose bounding box contains the touch gets the click and the
     * event is consumed. A miss returns false, so later events of that gesture are not delivered
     * here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            val path = paths
                .filter {
                    val bounds = RectF()
                    it.computeBounds(bounds, true)
                    bounds.contains(x, y)
                }
                .firstOrNull()

            return path?.let {
                val index = paths.indexOf(path)
                polygonValueClickListener?.onClick(items[index])
                true
            } ?: false
        }

        return super.onTouchEvent(event)
    }

    /**
     * Replaces the corner effect on all four paints, including any radius set from XML.
     */
    fun setCornerRadius(radius: Int) {
        val pathEffect = CornerPathEffect(radius.toFloat())
        fillPaint.pathEffect = pathEffect
        fillHighlightedPaint.pathEffect = pathEffect
        strokePaint.pathEffect = pathEffect
        strokeHighlightedPaint.pathEffect = pathEffect

        postInvalidate()
    }

    fun setDrawShadows(drawShadows: Boolean) {
        this.drawShadows = drawShadows
        applyShadow(drawShadows, strokePaint, fillEnabled)
        applyShadow(drawShadows, strokeHighlightedPaint, fillHighlightedEnabled)
        postInvalidate()
    }

    /**
     * Changing the fill can switch the stroke shadow on or off, so it is reapplied with the stored
     * drawShadows.
     */
    fun setFillColor(fillColor: Int) {
        fillEnabled = fillColor != Color.TRANSPARENT
        fillPaint.color = fillColor

        applyShadow(this.drawShadows, strokePaint, fillEnabled)

        postInvalidate()
    }

    fun setFillHighlightedColor(fillHighlighted: Int) {
        fillHighlightedEnabled = fillHighlighted != Color.TRANSPARENT
        fillHighlightedPaint.color = fillHighlighted

        applyShadow(this.drawShadows, strokeHighlightedPaint, fillHighlightedEnabled)

        postInvalidate()
    }

    fun setStrokeColor(strokeColor: Int) {
        strokePaint.color = strokeColor

        postInvalidate()
    }

    fun setStrokeHighlightedColor(strokeHighlighted: Int) {
        strokeHighlightedPaint.color = strokeHighlighted

        postInvalidate()
    }

    fun setStrokeWidth(strokeWidth: Int) {
        strokePaint.strokeWidth = strokeWidth.toFloat()
        strokeHighlightedPaint.strokeWidth = strokeWidth.toFloat()

        postInvalidate()
    }

    /**
     * The text and container color setters change only fields; labels pick up the new values at
     * their next bindView in updatePolygons.
     */
    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        postInvalidate()
    }

    fun setTextHighlightedColor(textHighlightedColor: Int) {
        this.textHighlightedColor = textHighlightedColor
        postInvalidate()
    }

    fun setTextContainerColor(textContainerColor: Int) {
        this.textContainerColor = textContainerColor
        postInvalidate()
    }

    fun setTextContainerHighlightedColor(textContainerHighlightedColor: Int) {
        this.textContainerHighlightedColor = textContainerHighlightedColor
        postInvalidate()
    }

    /**
     * The new format reaches labels only at their next bind in updatePolygons.
     */
    fun setTextFormat(textFormat: BarcodeOverlayTextFormat) {
        this.textFormat = textFormat
        postInvalidate()
    }

    val barcodesResultHandler: BarcodeDetectorFrameHandler.ResultHandler =
        BarcodeDetectorFrameHandler.ResultHandler {
            handleResult(this@BarcodePolygonsView, it)
        }

    /**
     * Records frame geometry for handleResult, which reads it when mapping result points.
     */
    val frameHandler: FrameHandler = object : FrameHandler {
        override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
            if (processingEnabled) {
                frameWidth = previewFrame.width
                frameHeight = previewFrame.height
                frameOrientation = previewFrame.frameOrientation
                finderRect = previewFrame.finderRect ?: Rect()
            }
            return false
        }
    }

    companion object {
        /**
         * How long a barcode stays drawn after its last detection.
         */
        const val RETAIN_BARCODE_TIMEOUT_MS = 700L

        /**
         * Orders by format first, then by textWithExtension.
         */
        private fun compareBarcodeItems(lhs: BarcodeItem, rhs: BarcodeItem): Int {
            val format = lhs.barcodeFormat.compareTo(rhs.barcodeFormat)
            if (format == 0) {
                return lhs.textWithExtension.compareTo(rhs.textWithExtension)
            }
            return format
        }

        /**
         * Skips path and label updates while the view is not visible.
         */
        private fun onAnimationUpdate(it: BarcodePolygonsView, animation: ValueAnimator) {
            if (it.visibility == View.VISIBLE) {
                it.updatePathsAndLabels(it.points)
                it.invalidate()
            }
        }

        /**
         * The pool can be larger than items, so an index past items is ignored.
         */
        private fun onLabelClick(it: BarcodePolygonsView, view: View, clickedView: View) {
            val index = it.labelViews.indexOf(view)
            if (index < 0 || index >= it.items.size) return
            it.polygonValueClickListener?.onClick(it.items[index])
        }

        private fun applyPolygons(it: BarcodePolygonsView, barcodeItems: List<BarcodeItem>, cp: List<List<PointF>>) {
            it.items = barcodeItems
            it.updatePolygons(it.frameOrientation, cp)
        }

        /**
         * Maps a detector result into relative polygons and hands them to the UI thread. It always
         * returns false.
         */
        private fun handleResult(it: BarcodePolygonsView, result: FrameHandlerResult<*, *>): Boolean {
            if (!it.processingEnabled) {
                return false
            }
            if (it.frameWidth != 0 && it.frameHeight != 0) {
                when (result) {
                    is FrameHandlerResult.Success<*> -> {
                        // A null value gives an empty list, which still runs retention so that
                        // expired barcodes disappear.
                        val scanningResult = result.value as BarcodeScanningResult?
                        val barcodeItems = scanningResult?.barcodeItems.orEmpty()
                        it.retainBarcodes(barcodeItems)

                        val retainedBarcodes = it.retainedBarcodes.keys.toList()

                        // Map frame coordinates into the view's relative space, offset by the finder rect
                        val cp = retainedBarcodes.map { barcodeItem ->
                            barcodeItem.resultPoints.map { point ->
                                val orientation = it.frameOrientation
                                // Example with orientation 0, point (50, 20), finder left 100 and
                                // top 200, and a 1000 by 800 frame: x = 150 / 1000 = 0.15 and y =
                                // 220 / 800 = 0.275.
                                PointF(
                                    (point.x + (if (orientation == 0) it.finderRect.left else it.finderRect.top)) / it.frameWidth,
                                    (point.y + (if (orientation == 0) it.finderRect.top else it.finderRect.left)) / it.frameHeight
                                )
                            }
                        }

                        // post moves the update onto the view's UI thread, where the arrays and
                        // child views are changed.
                        it.post {
                            applyPolygons(it, retainedBarcodes, cp)
                        }
                    }
                    else -> { }
                }
            }
            return false
        }

    }
}
