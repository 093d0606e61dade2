// OCR engine stand-in (see TessBaseAPI): walks the paragraphs, lines, words or glyphs that
// engine.ocr.InkLayout found, one level at a time.
package com.googlecode.tesseract.android;

import engine.ocr.InkLayout;

import java.util.Arrays;
import java.util.List;

public class ResultIterator {
    private final List<List<InkLayout.Box>> levels;
    private int index;

    ResultIterator(InkLayout layout) {
        levels = Arrays.asList(layout.getParagraphs(), layout.getParagraphs(), layout.getLines(),
                layout.getWords(), layout.getGlyphs());
    }

    public void begin() {
        index = 0;
    }

    public boolean next(int level) {
        return ++index < levels.get(level).size();
    }

    private InkLayout.Box at(int level) {
        return index < levels.get(level).size() ? levels.get(level).get(index) : null;
    }

    public String getUTF8Text(int level) {
        InkLayout.Box box = at(level);
        return box == null ? null : box.getText();
    }

    /** left, top, right, bottom; empty where there is no element. */
    public int[] getBoundingBox(int level) {
        InkLayout.Box box = at(level);
        return box == null ? new int[0] : new int[]{box.getLeft(), box.getTop(), box.getRight(), box.getBottom()};
    }

    public float confidence(int level) {
        InkLayout.Box box = at(level);
        return box == null ? 0f : box.getConfidence();
    }
}
