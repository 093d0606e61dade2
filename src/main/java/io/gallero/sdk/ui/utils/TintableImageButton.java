package io.gallero.sdk.ui.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button whose icon takes a colour per state (pressed, checked, unchecked).
 */
public class TintableImageButton extends ImageButton {
    public TintableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorFilter(ColorStateList tint) {
        setImageTintList(tint);
    }
}
