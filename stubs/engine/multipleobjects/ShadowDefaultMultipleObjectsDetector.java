// Native engine stand-in: the multiple-objects detector's natives, as a Robolectric shadow (listed in
// src/test/resources/robolectric.properties). Each area of the image that stands out from its plain
// background (engine.Luma.regions) becomes one rectangle, kept when its longer side over its shorter
// side lies within the aspect-ratio limits; a plain image gives none.
package engine.multipleobjects;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import engine.EngineImageKt;
import engine.Luma;

import io.gallero.multipleobjectsscanner.DefaultMultipleObjectsDetector;
import io.gallero.multipleobjectsscanner.model.Polygon;
import io.gallero.sdk.core.contourdetector.DetectionStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DefaultMultipleObjectsDetector.class)
public class ShadowDefaultMultipleObjectsDetector {

    @Implementation
    protected long ctor() {
        return 1;
    }

    @Implementation
    protected void dtor(long corePtr) {
    }

    @Implementation
    protected List<Polygon> detectNV21(long corePtr, byte[] nv21, int width, int height, int orientation,
                                       float minAspectRatio, float maxAspectRatio) {
        return detect(EngineImageKt.nv21Luma(nv21, width, height), minAspectRatio, maxAspectRatio);
    }

    @Implementation
    protected List<Polygon> detectBitmap(long corePtr, Bitmap image, int orientation,
                                         float minAspectRatio, float maxAspectRatio) {
        return detect(EngineImageKt.bitmapLuma(image), minAspectRatio, maxAspectRatio);
    }

    private static List<Polygon> detect(Luma luma, float minAspectRatio, float maxAspectRatio) {
        List<Polygon> polygons = new ArrayList<>();
        for (Rect r : luma.regions()) {
            float ratio = (float) Math.max(r.width(), r.height()) / Math.min(r.width(), r.height());
            if (ratio < minAspectRatio || ratio > maxAspectRatio) continue;
            List<Point> points = Arrays.asList(new Point(r.left, r.top), new Point(r.right, r.top),
                    new Point(r.right, r.bottom), new Point(r.left, r.bottom));
            List<PointF> pointsF = new ArrayList<>();
            for (Point p : points) pointsF.add(new PointF((float) p.x / luma.getWidth(), (float) p.y / luma.getHeight()));
            polygons.add(new Polygon(DetectionStatus.OK, points, pointsF));
        }
        return polygons;
    }
}
