// Native engine stand-in: the core image processor's natives (io.gallero.sdk.core.processor.ImageProcessor),
// as a Robolectric shadow (listed in src/test/resources/robolectric.properties). It reads the
// operations JSON that process.ImageProcessor writes and applies each operation in turn on the
// pixels it is given: crop to the polygon's bounds, clockwise quarter turns, the filters (grey, a
// threshold at the image's mean for the binarizing ones, a level stretch for the colour ones) and
// brightness/contrast tuning. ML models are not run.
package engine.process;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.gallero.sdk.core.processor.ImageProcessor;
import io.gallero.sdk.process.ImageFilterTuneType;
import io.gallero.sdk.process.ImageFilterType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ImageProcessor.class)
public class ShadowCoreImageProcessor {

    @Implementation
    protected long ctor() {
        return 1L;
    }

    @Implementation
    protected void dtor(long ptr) {
    }

    @Implementation
    protected Bitmap processImage(long ptr, Bitmap bitmap, String operations, boolean forceCpu) {
        return apply(bitmap, operations);
    }

    @Implementation
    protected Bitmap processJpeg(long ptr, byte[] jpeg, String operations, boolean forceCpu) {
        return apply(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length), operations);
    }

    @Implementation
    protected Bitmap processNv21(long ptr, byte[] nv21, int width, int height, String operations, boolean forceCpu) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int l = nv21[y * width + x] & 0xff;
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                pixels[y * width + x] = Color.rgb(clamp(l + 1.402f * v), clamp(l - 0.344f * u - 0.714f * v), clamp(l + 1.772f * u));
            }
        }
        return apply(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), operations);
    }

    private static Bitmap apply(Bitmap bitmap, String operations) {
        for (JsonElement element : JsonParser.parseString(operations).getAsJsonArray()) {
            JsonObject operation = element.getAsJsonObject();
            switch (operation.get("type").getAsString()) {
                case "ROTATE":
                    bitmap = rotate(bitmap, operation.get("degrees").getAsInt());
                    break;
                case "CROP":
                    bitmap = crop(bitmap, operation.getAsJsonArray("polygon"));
                    break;
                case "FILTER":
                    bitmap = filter(bitmap, ImageFilterType.Companion.getByCode(operation.get("filterType").getAsInt()));
                    break;
                case "TUNE":
                    bitmap = tune(bitmap, ImageFilterTuneType.Companion.getByCode(operation.get("tuneType").getAsInt()),
                            operation.get("numValue").getAsFloat());
                    break;
                default:
                    break;
            }
        }
        return bitmap;
    }

    /** The polygon's points are fractions of the image's width and height. */
    private static Bitmap crop(Bitmap bitmap, JsonArray polygon) {
        if (polygon.isEmpty()) return bitmap;
        float left = 1, top = 1, right = 0, bottom = 0;
        for (JsonElement point : polygon) {
            float x = point.getAsJsonArray().get(0).getAsFloat(), y = point.getAsJsonArray().get(1).getAsFloat();
            left = Math.min(left, x); top = Math.min(top, y); right = Math.max(right, x); bottom = Math.max(bottom, y);
        }
        int x = Math.round(Math.max(0, left) * bitmap.getWidth()), y = Math.round(Math.max(0, top) * bitmap.getHeight());
        int width = Math.max(1, Math.round(Math.min(1, right) * bitmap.getWidth()) - x);
        int height = Math.max(1, Math.round(Math.min(1, bottom) * bitmap.getHeight()) - y);
        x = Math.min(x, bitmap.getWidth() - 1);
        y = Math.min(y, bitmap.getHeight() - 1);
        width = Math.min(width, bitmap.getWidth() - x);
        height = Math.min(height, bitmap.getHeight() - y);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, x, y, width, height);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Clockwise, by the nearest quarter turn. */
    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = pixels(bitmap);
        for (int turn = Math.floorMod(Math.round(degrees / 90f), 4); turn > 0; turn--) {
            int[] turned = new int[pixels.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) turned[x * height + (height - 1 - y)] = pixels[y * width + x];
            }
            pixels = turned;
            int oldWidth = width;
            width = height;
            height = oldWidth;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap filter(Bitmap bitmap, ImageFilterType type) {
        int[] pixels = pixels(bitmap);
        String name = type.name();
        if (name.contains("GRAYSCALE")) {
            for (int i = 0; i < pixels.length; i++) pixels[i] = grey(luminance(pixels[i]));
        } else if (name.contains("BINARI") || type == ImageFilterType.BLACK_AND_WHITE) {
            long sum = 0;
            for (int pixel : pixels) sum += luminance(pixel);
            long threshold = sum / Math.max(1, pixels.length);
            for (int i = 0; i < pixels.length; i++) pixels[i] = grey(luminance(pixels[i]) > threshold ? 255 : 0);
        } else if (name.startsWith("COLOR") || type == ImageFilterType.BACKGROUND_CLEAN) {
            int min = 255, max = 0;
            for (int pixel : pixels) { min = Math.min(min, luminance(pixel)); max = Math.max(max, luminance(pixel)); }
            float scale = 255f / Math.max(1, max - min);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                pixels[i] = Color.rgb(clamp((Color.red(p) - min) * scale), clamp((Color.green(p) - min) * scale), clamp((Color.blue(p) - min) * scale));
            }
        }
        return Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static Bitmap tune(Bitmap bitmap, ImageFilterTuneType type, float value) {
        int[] pixels = pixels(bitmap);
        boolean brightness = type == ImageFilterTuneType.BRIGHTNESS;
        boolean contrast = type.name().contains("CONTRAST");
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int[] c = {Color.red(p), Color.green(p), Color.blue(p)};
            for (int k = 0; k < 3; k++) {
                if (brightness) c[k] = clamp(c[k] + value * 255);
                if (contrast) c[k] = clamp((c[k] - 128) * (1 + value) + 128);
            }
            pixels[i] = Color.rgb(c[0], c[1], c[2]);
        }
        return Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static int luminance(int pixel) {
        return (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
    }

    private static int grey(int level) {
        return Color.rgb(level, level, level);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
