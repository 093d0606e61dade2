package io.gallero.sdk.ui.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The icon of a checkable toggle: it takes its checked state from its CheckableFrameLayout parent
 * (duplicateParentState) and is tinted per state.
 */
public class CheckableImageButton extends TintableImageButton {
    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
