// OCR engine stand-in for the Tesseract wrapper the SDK calls (the served wrapper's native code runs
// only on Android, and no Java binding of an OCR engine is set up here): with the members the SDK
// calls, it finds the marks of the image (engine.ocr.InkLayout) and reports its paragraphs, lines
// and words with their boxes. It reads no letters: each glyph is written as '?'.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.googlecode.leptonica.android.Pix;

import engine.ocr.InkLayout;

import java.io.File;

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

    private int pageSegMode;
    private InkLayout layout;

    /** True when every '+'-joined language has its trained data file in datapath. */
    public boolean init(String datapath, String language) {
        for (String lang : language.split("\\+")) {
            if (!new File(datapath, lang + ".traineddata").isFile()) {
                return false;
            }
        }
        return true;
    }

    public int getPageSegMode() {
        return pageSegMode;
    }

    public void setPageSegMode(int mode) {
        pageSegMode = mode;
    }

    public void setImage(Bitmap bitmap) {
        layout = InkLayout.of(bitmap);
    }

    public String getUTF8Text() {
        return layout.getText();
    }

    public Pix getThresholdedImage() {
        return new Pix(layout.getWidth(), layout.getHeight());
    }

    public ResultIterator getResultIterator() {
        return new ResultIterator(layout);
    }

    public void end() {
        layout = null;
    }
}
