/*
 * Reads finder_view_id from the GalleroCameraView styleable once, in the constructor, and returns
 * the stored value afterwards; the value is -1 when the attribute isn't set.
 */
package io.gallero.sdk.ui.camera.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import io.gallero.sdk.base.R;

/**
 * Reads the finder view id from the camera view's XML attribute finder_view_id.
 */
public class FinderViewAttributeHandlerImpl implements FinderViewAttributeHandler {

    private final int finderViewId;

    public FinderViewAttributeHandlerImpl(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GalleroCameraView);
        finderViewId = array.getResourceId(R.styleable.GalleroCameraView_finder_view_id, -1);
        // The TypedArray is recycled as soon as the id has been copied into the field, so it isn't
        // held past construction.
        array.recycle();
    }

    @Override
    public int getFinderViewId() {
        return finderViewId;
    }
}
