package io.gallero.sdk.util.view;

import android.graphics.PointF;

import java.util.List;

/**
 * Maps a polygon given in relative frame coordinates (0..1) onto a view's layout: turns it by the
 * frame rotation (clockwise degrees, a multiple of 90) and scales it to the layout's size.
 */
public class PolygonViewHelper {
    private int left;
    private int top;
    private int width;
    private int height;
    private int rotation;

    public void setLayout(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /** Writes the corners as x0, y0, x1, y1, ... into points (two floats per corner). */
    public void polygonToPoints(List<PointF> polygon, float[] points) {
        for (int i = 0; i < polygon.size() && 2 * i + 1 < points.length; i++) {
            PointF p = map(polygon.get(i));
            points[2 * i] = p.x;
            points[2 * i + 1] = p.y;
        }
    }

    /** Writes the closed outline as segments x0, y0, x1, y1 (four floats each), as Canvas.drawLines takes them. */
    public void polygonToLinePoints(List<PointF> polygon, float[] lines) {
        int n = polygon.size();
        for (int i = 0; i < n && 4 * i + 3 < lines.length; i++) {
            PointF from = map(polygon.get(i));
            PointF to = map(polygon.get((i + 1) % n));
            lines[4 * i] = from.x;
            lines[4 * i + 1] = from.y;
            lines[4 * i + 2] = to.x;
            lines[4 * i + 3] = to.y;
        }
    }

    private PointF map(PointF p) {
        float x;
        float y;
        switch (((rotation % 360) + 360) % 360) {
            case 90: x = 1 - p.y; y = p.x; break;
            case 180: x = 1 - p.x; y = 1 - p.y; break;
            case 270: x = p.y; y = 1 - p.x; break;
            default: x = p.x; y = p.y;
        }
        return new PointF(left + x * width, top + y * height);
    }
}
