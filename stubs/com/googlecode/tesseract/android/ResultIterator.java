// OCR engine stand-in (see TessBaseAPI): Tesseract's result iterator through tess4j's TessAPI,
// walking the blocks, paragraphs, lines, words or glyphs of the recognized image, one level at a time.
package com.googlecode.tesseract.android;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.nio.IntBuffer;

public class ResultIterator {
    private ITessAPI.TessResultIterator iterator;
    private final ITessAPI.TessPageIterator pageIterator;

    ResultIterator(ITessAPI.TessResultIterator iterator) {
        this.iterator = iterator;
        this.pageIterator = TessAPI.INSTANCE.TessResultIteratorGetPageIterator(iterator);
    }

    public void begin() {
        TessAPI.INSTANCE.TessPageIteratorBegin(pageIterator);
    }

    public boolean next(int level) {
        return TessAPI.INSTANCE.TessPageIteratorNext(pageIterator, level) != 0;
    }

    /** Null where there is no element. */
    public String getUTF8Text(int level) {
        return TessBaseAPI.take(TessAPI.INSTANCE.TessResultIteratorGetUTF8Text(iterator, level));
    }

    /** left, top, right, bottom; empty where there is no element. */
    public int[] getBoundingBox(int level) {
        IntBuffer left = IntBuffer.allocate(1);
        IntBuffer top = IntBuffer.allocate(1);
        IntBuffer right = IntBuffer.allocate(1);
        IntBuffer bottom = IntBuffer.allocate(1);
        if (TessAPI.INSTANCE.TessPageIteratorBoundingBox(pageIterator, level, left, top, right, bottom) == 0) {
            return new int[0];
        }
        return new int[]{left.get(0), top.get(0), right.get(0), bottom.get(0)};
    }

    /** 0..100. */
    public float confidence(int level) {
        return TessAPI.INSTANCE.TessResultIteratorConfidence(iterator, level);
    }

    /** A second call does nothing. */
    public void delete() {
        if (iterator != null) {
            TessAPI.INSTANCE.TessResultIteratorDelete(iterator);
            iterator = null;
        }
    }
}
