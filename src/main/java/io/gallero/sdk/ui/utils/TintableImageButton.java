package io.gallero.sdk.ui.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button whose icon is tinted from a colour state list, following the button's state
 * (pressed, checked, disabled...).
 */
public class TintableImageButton extends AppCompatImageButton {

    private ColorStateList tint;

    public TintableImageButton(Context context) {
        this(context, null);
    }

    public TintableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorFilter(ColorStateList tint) {
        this.tint = tint;
        applyTint();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyTint();
    }

    private void applyTint() {
        if (tint != null) setColorFilter(tint.getColorForState(getDrawableState(), tint.getDefaultColor()));
    }
}
