// OCR engine stand-in (see com.googlecode.tesseract.android.TessBaseAPI): the size of Tesseract's
// thresholded image, which is what the SDK reads of it.
package com.googlecode.leptonica.android;

public class Pix {
    private final int width;
    private final int height;

    public Pix(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Nothing is held: the stand-in freed Tesseract's image when it was read. */
    public void recycle() {
    }
}
