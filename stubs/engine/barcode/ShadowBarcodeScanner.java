// Native engine stand-in: the barcode engine behind io.gallero.barcodescanner.BarcodeScanner, as a
// Robolectric shadow of its native methods (listed in src/test/resources/robolectric.properties).
// It hands the decoding on to ZXing (com.google.zxing:core): NV21 frames (whole or an area of
// them), RGBA bytes, bitmaps and JPEG, limited to the formats of the filter it was given. ZXing
// has no MSI Plessey, IATA 2 of 5 or Industrial 2 of 5, so those are never found; of the other
// parameters only low-power mode (no extra effort) and GS1 decoding are used.
package engine.barcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import io.gallero.barcodescanner.BarcodeScanner;
import io.gallero.barcodescanner.model.BarcodeScannerResult;
import io.gallero.sdk.barcode.entity.BarcodeItem;
import io.gallero.sdk.barcode.entity.BarcodeMetadataKey;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BarcodeScanner.class)
public class ShadowBarcodeScanner {

    /** ZXing's format for each native code (BarcodeScanner.toNativeType); null where it has none. */
    private static final BarcodeFormat[] FORMATS = {
            BarcodeFormat.AZTEC, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13,
            BarcodeFormat.ITF, null, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.RSS_14,
            BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E};

    private final EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
    private boolean gs1DecodingEnabled;
    private boolean lowPowerMode;

    @Implementation
    protected long ctor(int[] barcodeTypes) {
        // This stub does not use the handle it is passed; the filter and the parameters are kept
        // on the shadow itself, and every scanner gets the fixed handle 1.
        setBarcodeFormatsFilter(1, barcodeTypes);
        return 1;
    }

    /**
     * Frees nothing: the format filter and the two flags stay on the shadow after disposal.
     */
    @Implementation
    protected void dtor(long handle) {
    }

    @Implementation
    protected void setBarcodeFormatsFilter(long handle, int[] barcodeTypes) {
        formats.clear();
        for (int type : barcodeTypes) {
            // Codes past the end of the table, and code 9, which has no ZXing format, are dropped
            // without an error. A filter made only of such codes leaves the set empty, and decode
            // then finds nothing.
            if (type < FORMATS.length && FORMATS[type] != null) formats.add(FORMATS[type]);
        }
    }

    @Implementation
    protected void setAdditionalParameters(long handle, int minimumTextLength, int maximumTextLength,
            int minimum1DQuietZoneSize, boolean gs1DecodingEnabled, int msiPlesseyChecksumAlgorithm,
            boolean stripCheckDigits, boolean lowPowerMode, int codeDensity, int decodeStacks1D) {
        this.gs1DecodingEnabled = gs1DecodingEnabled;
        this.lowPowerMode = lowPowerMode;
    }

    /**
     * The mode is not used; every call decodes the same way.
     */
    @Implementation
    protected void setEngineMode(long handle, int mode) {
    }

    @Implementation
    protected BarcodeScannerResult recognize(long handle, byte[] nv21, int width, int height, int orientation) {
        // The orientation argument is not used by any recognize call in this stub; the frame is
        // decoded as it lies.
        return decode(new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false));
    }

    @Implementation
    protected BarcodeScannerResult recognizeInArea(long handle, byte[] nv21, int width, int height,
            int areaLeft, int areaTop, int areaWidth, int areaHeight, int orientation) {
        return decode(new PlanarYUVLuminanceSource(nv21, width, height, areaLeft, areaTop, areaWidth, areaHeight, false));
    }

    @Implementation
    protected BarcodeScannerResult recognizeRGBA(long handle, byte[] img, int width, int height, int orientation) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (img[4 * i] & 0xff) << 16 | (img[4 * i + 1] & 0xff) << 8 | (img[4 * i + 2] & 0xff);
        }
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    @Implementation
    protected BarcodeScannerResult recognizeBitmap(long handle, Bitmap bitmap, int orientation) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
    }

    @Implementation
    protected BarcodeScannerResult recognizeJPEG(long handle, byte[] jpeg, int orientation) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        return bitmap == null ? new BarcodeScannerResult(Collections.emptyList()) : recognizeBitmap(handle, bitmap, orientation);
    }

    private BarcodeScannerResult decode(LuminanceSource source) {
        List<BarcodeItem> items = new ArrayList<>();
        if (formats.isEmpty()) return new BarcodeScannerResult(items);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (!lowPowerMode) hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (gs1DecodingEnabled) hints.put(DecodeHintType.ASSUME_GS1, Boolean.TRUE);
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            results = new Result[0];
        }
        for (Result result : results) {
            Map<BarcodeMetadataKey, Object> metadata = new EnumMap<>(BarcodeMetadataKey.class);
            String text = result.getText();
            String textWithExtension = text;
            Object extension = result.getResultMetadata() == null ? null
                    : result.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION);
            if (extension != null) {
                metadata.put(BarcodeMetadataKey.UpcEanExtension, extension);
                textWithExtension = text + " " + extension;
            }
            List<PointF> points = new ArrayList<>();
            for (ResultPoint point : result.getResultPoints()) {
                if (point != null) points.add(new PointF(point.getX(), point.getY()));
            }
            byte[] rawBytes = result.getRawBytes() != null ? result.getRawBytes() : text.getBytes(StandardCharsets.UTF_8);
            // The last argument, whatever it holds, is always null in this stub.
            items.add(new BarcodeItem(io.gallero.sdk.barcode.entity.BarcodeFormat.valueOf(result.getBarcodeFormat().name()),
                    text, textWithExtension, rawBytes, metadata, points, null));
        }
        return new BarcodeScannerResult(items);
    }
}
