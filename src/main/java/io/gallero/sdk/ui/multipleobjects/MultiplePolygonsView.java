/*
 * Draws detected object outlines over the camera view and fades them out when detection stops.
 * Results come in through multipleObjectDetectorHandler, which raises polygonUpdating and posts
 * updatePolygon to the UI thread. updatePolygon turns each Polygon into a 16-float line array,
 * rebuilds the fill path and invalidates the view. dispatchDraw then picks the normal or OK paint
 * set from detectionStatus and strokes each array. An empty result while outlines are shown starts
 * animateAlphaOut, and the list is cleared when that fade ends. Paints come from initPaints, can
 * be styled from XML attributes, and can be changed later through the setters.
 */
package io.gallero.sdk.ui.multipleobjects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import io.gallero.multipleobjectsscanner.model.Polygon;
import io.gallero.sdk.SdkLicenseError;
import io.gallero.sdk.camera.FrameHandlerResult;
import io.gallero.sdk.core.contourdetector.DetectionStatus;
import io.gallero.sdk.multipleobjects.MultipleObjectsFrameHandler;
import io.gallero.sdk.ui.BasePolygonView;
import io.gallero.sdk.util.view.PolygonViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps two paint sets, one used while detectionStatus is OK and one otherwise; both stroke paints
 * always share one width.
 */
public class MultiplePolygonsView extends View implements BasePolygonView {

    /**PolygonView color*/
    public Paint strokePaint;
    /**
     * Fill for the non-OK state, drawn only while fillEnabled is true.
     */
    public Paint fillPaint;
    /**PolygonView color when status OK*/
    public Paint strokePaintOK;
    /**
     * Fill for the OK state, drawn only while fillEnabledOK is true.
     */
    public Paint fillPaintOK;
    /**Path to build fill polygon*/
    public Path path;
    /**
     * Fade-out length in milliseconds, used by animateAlphaOut.
     */
    public static final int ANIMATION_DURATION = 250;
    /**
     * Finds Paint's getAlpha/setAlpha through the name "alpha", so ObjectAnimator can drive the
     * stroke paint's int alpha.
     */
    public static final Property<Paint, Integer> ALPHA_PROPERTY = Property.of(Paint.class, int.class,
                                                                               "alpha");
    /**
     * Holds the fade while it exists, and is set back to null after updatePolygon cancels it;
     * updatePolygon checks it so a second fade is not started.
     */
    public ObjectAnimator alphaAnimator;
    public PolygonViewHelper polygonViewHelper;

    /**
     * Outlines on screen, one 16-float array per polygon in Canvas.drawLines layout. Read by
     * dispatchDraw and updatePath, and replaced by updatePolygon.
     */
    public List<float[]> polygons = new ArrayList<>();

    /**
     * True while the fill color is not transparent; applyStyleAttributes and setFillColor keep it
     * in step with fillPaint.
     */
    public boolean fillEnabled = false;
    public boolean fillEnabledOK = false;

    /**
     * ResultHandler that updates the displayed polygons from detected frames
     */
    public MultipleObjectsFrameHandler.ResultHandler multipleObjectDetectorHandler = new MultipleObjectsFrameHandler.ResultHandler() {
        @Override
        public boolean handle(FrameHandlerResult<? extends MultipleObjectsFrameHandler.DetectedData, ? extends SdkLicenseError> result) {
            // Any result other than Success is ignored.
            if (result instanceof FrameHandlerResult.Success) {
                MultipleObjectsFrameHandler.DetectedData data = (MultipleObjectsFrameHandler.DetectedData) ((FrameHandlerResult.Success) result).getValue();
                if (data.getDetectedPolygons().isEmpty() && getPolygons(MultiplePolygonsView.this).isEmpty()) {
                    // Nothing to show here. Polygons array is empty
                    return false;
                }
                if (!polygonUpdating.compareAndSet(false, true)) {
                    // Previous polygon is still updating (animating). Drop the input
                    return false;
                }
                // updatePolygon touches the paints, the path and the view, so it is posted to the
                // UI thread. The flag is raised here, before posting, so later frames are dropped
                // until the update runs.
                MultiplePolygonsView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        polygonUpdating.set(true);
                        updatePolygon(data.getDetectedPolygons());
                    }
                });
            }
            // Every path returns false.
            return false;
        }
    };

    /**
     * Chooses the paint set in dispatchDraw. It starts as ERROR_NOTHING_DETECTED, so the non-OK
     * paints are used until a caller sets OK.
     */
    public DetectionStatus detectionStatus = DetectionStatus.ERROR_NOTHING_DETECTED;

    public MultiplePolygonsView(Context context) {
        super(context);
        // With no attributes the paints keep the initPaints defaults, so fill stays off even
        // though the fill color is green.
        initPaints(context, null);
    }

    public MultiplePolygonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    /**Returns the line points of the polygons currently shown by the given view*/
    public static List getPolygons(MultiplePolygonsView view) {
        // Returns the field itself, so changes made through the result show on the next draw.
        return view.polygons;
    }

    /**Is updating is True when polygonView is display and animating otherwise False*/
    protected AtomicBoolean polygonUpdating = new AtomicBoolean(false);

    public final void animateAlphaOut() {
        // Animates only strokePaint's alpha, from its current value down to 0; the fill paints and
        // OK paints are not faded.
        alphaAnimator = ObjectAnimator.ofInt(strokePaint, ALPHA_PROPERTY, 0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Redraws on every animation frame so the falling alpha shows.
                invalidate();
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Android's cancel also calls onAnimationEnd right after this, so the list is
                // cleared there as well.
                polygonUpdating.set(false);
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Outlines are dropped only after the fade has finished, so dispatchDraw keeps
                // drawing them while they fade.
                polygons.clear();
                polygonUpdating.set(false);
                super.onAnimationEnd(animation);
            }
        });
        alphaAnimator.setDuration(ANIMATION_DURATION);
        alphaAnimator.start();
    }

    /**Assign user custom color and size of polygon*/
    public final void applyStyleAttributes(Context context,
                                      AttributeSet attrs) {
        // The recycle in finally gives the TypedArray back even if a lookup throws.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                                                                io.gallero.sdk.multipleobjects.R.styleable.PolygonView);

        try {
            int fillColor = styledAttrs.getColor(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonFillColor,
                                                 Color.TRANSPARENT);
            // A transparent fill, which is the default when the attribute is absent, turns fill
            // drawing off.
            fillEnabled = fillColor != Color.TRANSPARENT;
            fillPaint.setColor(fillColor);

            int strokeColor = styledAttrs.getColor(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonStrokeColor,
                                                   Color.WHITE);
            strokePaint.setColor(strokeColor);

            // The OK colors default to the normal ones, so a layout that sets only
            // polygonFillColor gets the same fill in both states.
            int fillColorOK = styledAttrs.getColor(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonFillColorOK,
                                                   fillColor);
            fillEnabledOK = fillColorOK != Color.TRANSPARENT;
            fillPaintOK.setColor(fillColorOK);

            int strokeColorOK = styledAttrs.getColor(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonStrokeColorOK,
                                                     strokeColor);
            strokePaintOK.setColor(strokeColorOK);

            // Falls back to the same dimension resource that initPaints uses; the one width is
            // applied to both stroke paints.
            float strokeWidth = styledAttrs.getDimension(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonStrokeWidth,
                                                         getResources().getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width));
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaintOK.setStrokeWidth(strokeWidth);

        } finally {
            styledAttrs.recycle();
        }

    }

    /**Initialize polygonView Paints to animate color and size*/
    public final void initPaints(Context context, AttributeSet attrs) {
        // The paints must exist before applyStyleAttributes runs, because it only recolors and
        // resizes them.
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width));
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);

        fillPaint = new Paint();
        // Green is not drawn while fillEnabled stays false, that is, until a non-transparent fill
        // color is set.
        fillPaint.setColor(Color.GREEN);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaintOK = new Paint();
        strokePaintOK.setColor(Color.WHITE);
        strokePaintOK.setStyle(Paint.Style.STROKE);
        strokePaintOK.setStrokeWidth(getResources().getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width));
        strokePaintOK.setAntiAlias(true);
        strokePaintOK.setStrokeCap(Paint.Cap.SQUARE);

        fillPaintOK = new Paint();
        fillPaintOK.setColor(Color.GREEN);
        fillPaintOK.setStyle(Paint.Style.FILL);

        // The helper and the path must exist before updatePolygon or updatePath run.
        polygonViewHelper = new PolygonViewHelper();
        path = new Path();

        if (attrs != null) {
            applyStyleAttributes(context, attrs);
        }
    }

    @Override public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // detectionStatus chooses the paints and the fill switch together; for example, OK uses
        // fillPaintOK, strokePaintOK and fillEnabledOK.
        Paint fillPaint = this.detectionStatus == DetectionStatus.OK ? this.fillPaintOK : this.fillPaint;
        Paint strokePaint = this.detectionStatus == DetectionStatus.OK ? this.strokePaintOK : this.strokePaint;
        boolean fillEnabled = this.detectionStatus == DetectionStatus.OK ? this.fillEnabledOK : this.fillEnabled;
        if (!polygons.isEmpty()){
            if (fillEnabled) {
                // Fill is drawn first so the strokes sit on top; the path is whatever updatePath
                // built last.
                canvas.drawPath(path, fillPaint);
            }
            for (float[] polygon : polygons) {
                // drawLines reads the array four floats at a time (x0,y0,x1,y1), so each 16-float
                // entry gives four separate segments.
                canvas.drawLines(polygon, strokePaint);
            }
        }
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper gets the view's full bounds from origin 0,0 each time the size changes.
        polygonViewHelper.setLayout(0, 0, w, h);
    }

    /**A setter for fillColor*/
    public void setFillColor(int color) {
        // A transparent color turns the fill off; the fill path itself is rebuilt only in
        // updatePolygon.
        fillEnabled = color != Color.TRANSPARENT;
        fillPaint.setColor(color);
        invalidate();
    }

    /**A setter for fillColor when detection status is OK*/
    public void setFillColorOK(int color) {
        fillEnabledOK = color != Color.TRANSPARENT;
        fillPaintOK.setColor(color);
        invalidate();
    }

    /**A settr for strokeColor*/
    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /**A setter for strokeColor when detection status is OK*/
    public void setStrokeColorOK(int color) {
        strokePaintOK.setColor(color);
        invalidate();
    }

    /**A setter for polygonStrokeWidth*/
    public void setStrokeWidth(float width) {
        // The one width is applied to both stroke paints.
        strokePaint.setStrokeWidth(width);
        strokePaintOK.setStrokeWidth(width);
        invalidate();
    }

    /**Can be called on the UI thread only*/
    public void updatePolygon(List<Polygon> polygons) {
        // An empty result while polygons are shown starts the fade, and the polygons are cleared
        // when it ends. A running fade is left to finish and is cancelled when new polygons
        // arrive, so two animators never drive the same alpha.
        if (polygons.isEmpty() && !this.polygons.isEmpty()) {
            // animate the abrupt polygon disappearance
            if (alphaAnimator == null || !alphaAnimator.isRunning()) {
                // A fade starts only when none is running, so more empty results during a fade
                // don't restart it.
                animateAlphaOut();
            }
        } else {
            if (alphaAnimator != null) {
                // Cancelling a running fade also fires the listener's end callback, which clears
                // the list and the flag; the list is rebuilt below in any case.
                alphaAnimator.cancel();
                alphaAnimator = null;
            }
            // Restores full opacity, which a cancelled fade may have left partly faded.
            strokePaint.setAlpha(255);
            // This branch also runs when both the input and the shown list are empty; then the
            // list stays empty and any fade is stopped.
            this.polygons.clear();
            for (Polygon polygon : polygons) {
                // Sixteen floats hold four drawLines segments of x0,y0,x1,y1 for each polygon.
                float[] line = new float[16];
                polygonViewHelper.polygonToLinePoints(polygon.getPolygonF(), line);
                this.polygons.add(line);
                if (fillEnabled || fillEnabledOK) {
                    // Rebuilds the path from the whole list on each pass, so after the loop it
                    // holds every polygon.
                    updatePath();
                }
            }
        }
        // Clears the flag the handler raised so the next frame is accepted; it is cleared here
        // even when a fade has just started.
        polygonUpdating.set(false);
        invalidate();
    }

    /**Rebuilds the fill path from the polygon points*/
    public final void updatePath() {
        // rewind drops the old contours but keeps the path's storage for reuse.
        path.rewind();
        for (float[] points : polygons) {
            // Each array starts its own contour. For 16 floats, i runs 2, 4, …, 14, so seven
            // lineTo calls walk the remaining seven points in segment order.
            path.moveTo(points[0], points[1]);
            for (int i = 2; i < points.length; i += 2) {
                path.lineTo(points[i], points[i + 1]);
            }
        }
    }
}
