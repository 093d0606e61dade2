// OCR engine stand-in for the Tesseract wrapper the SDK calls (tess-two, whose native code runs only
// on Android): the members the SDK and the engine stand-ins call, each handed on to the system's
// Tesseract (Debian's libtesseract5) through tess4j's low-level binding (TessAPI, JNA). As tess-two
// does, init throws when a language's <lang>.traineddata is missing from the data path; the data
// path is the directory holding the .traineddata files (Tesseract 4 and later).
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.googlecode.leptonica.android.Pix;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;
import net.sourceforge.tess4j.util.LoadLibs;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class TessBaseAPI {

    public static final class PageSegMode {
        public static final int PSM_AUTO_OSD = 1;
    }

    public static final class PageIteratorLevel {
        public static final int RIL_BLOCK = 0;
        public static final int RIL_PARA = 1;
        public static final int RIL_TEXTLINE = 2;
        public static final int RIL_WORD = 3;
        public static final int RIL_SYMBOL = 4;
    }

    public static final String VAR_CHAR_WHITELIST = "tessedit_char_whitelist";

    private ITessAPI.TessBaseAPI handle = TessAPI.INSTANCE.TessBaseAPICreate();
    private final List<ResultIterator> iterators = new ArrayList<>();

    /** Throws IllegalArgumentException when a '+'-joined language has no trained data file in datapath. */
    public boolean init(String datapath, String language) {
        if (datapath == null) {
            throw new IllegalArgumentException("Data path must not be null!");
        }
        for (String lang : language.split("\\+")) {
            File datafile = new File(datapath, lang + ".traineddata");
            if (!lang.startsWith("~") && !datafile.exists()) {
                throw new IllegalArgumentException("Data file not found at " + datafile);
            }
        }
        return TessAPI.INSTANCE.TessBaseAPIInit3(handle, datapath, language) == 0;
    }

    public int getPageSegMode() {
        return TessAPI.INSTANCE.TessBaseAPIGetPageSegMode(handle);
    }

    public void setPageSegMode(int mode) {
        TessAPI.INSTANCE.TessBaseAPISetPageSegMode(handle, mode);
    }

    public boolean setVariable(String var, String value) {
        return TessAPI.INSTANCE.TessBaseAPISetVariable(handle, var, value) != 0;
    }

    /** The bitmap's pixels are copied (as RGB), so the caller may recycle it at once. */
    public void setImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgb = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            rgb[3 * i] = (byte) (pixels[i] >> 16);
            rgb[3 * i + 1] = (byte) (pixels[i] >> 8);
            rgb[3 * i + 2] = (byte) pixels[i];
        }
        setImage(rgb, width, height, 3, width * 3);
    }

    /** Raw pixels: bpp bytes per pixel (1 grey, 3 RGB, 4 RGBA), bpl bytes per line. */
    public void setImage(byte[] imagedata, int width, int height, int bpp, int bpl) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(imagedata.length);
        buffer.put(imagedata).flip();
        TessAPI.INSTANCE.TessBaseAPISetImage(handle, buffer, width, height, bpp, bpl);
    }

    /** The recognized text, trimmed; recognizes the image first when that has not run yet. */
    public String getUTF8Text() {
        String text = take(TessAPI.INSTANCE.TessBaseAPIGetUTF8Text(handle));
        return text == null ? null : text.trim();
    }

    /** Text that Tesseract handed out, read as UTF-8 and freed; null for none. */
    static String take(Pointer text) {
        if (text == null) {
            return null;
        }
        try {
            return text.getString(0, "UTF-8");
        } finally {
            TessAPI.INSTANCE.TessDeleteText(text);
        }
    }

    public Pix getThresholdedImage() {
        net.sourceforge.lept4j.Pix pix = TessAPI.INSTANCE.TessBaseAPIGetThresholdedImage(handle);
        if (pix == null) {
            return null;
        }
        // Leptonica, which libtesseract links, frees it.
        NativeLibrary.getInstance(LoadLibs.getTesseractLibName()).getFunction("pixDestroy")
                .invokeVoid(new Object[]{new PointerByReference(pix.getPointer())});
        return new Pix(pix.w, pix.h);
    }

    /** Null when no recognition has run on the current image. */
    public ResultIterator getResultIterator() {
        ITessAPI.TessResultIterator iterator = TessAPI.INSTANCE.TessBaseAPIGetIterator(handle);
        if (iterator == null) {
            return null;
        }
        ResultIterator result = new ResultIterator(iterator);
        iterators.add(result);
        return result;
    }

    /** Frees the engine and the iterators it handed out; the instance is not used again. A second call does nothing. */
    public void end() {
        if (handle == null) {
            return;
        }
        for (ResultIterator iterator : iterators) {
            iterator.delete();
        }
        iterators.clear();
        TessAPI.INSTANCE.TessBaseAPIEnd(handle);
        TessAPI.INSTANCE.TessBaseAPIDelete(handle);
        handle = null;
    }
}
