package io.gallero.sdk.util.view;

import android.graphics.PointF;

import java.util.List;

/**
 * Maps a polygon given relative to its frame (0..1) into the pixels of a view laid out at
 * setLayout, turning it by the frame's rotation (0, 90, 180 or 270 degrees, clockwise) first.
 */
public class PolygonViewHelper {
    private int rotation;
    private int left, top, right, bottom;

    public int getRotation() { return rotation; }

    public void setRotation(int rotation) { this.rotation = ((rotation % 360) + 360) % 360; }

    public void setLayout(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** Writes x,y pairs into points, as many as both hold. */
    public void polygonToPoints(List<PointF> polygon, float[] points) {
        for (int i = 0; i < polygon.size() && 2 * i + 1 < points.length; i++) {
            PointF p = polygon.get(i);
            float x = p.x, y = p.y;
            switch (rotation) {
                case 90: x = 1 - p.y; y = p.x; break;
                case 180: x = 1 - p.x; y = 1 - p.y; break;
                case 270: x = p.y; y = 1 - p.x; break;
                default: break;
            }
            points[2 * i] = left + x * (right - left);
            points[2 * i + 1] = top + y * (bottom - top);
        }
    }
}
