package io.gallero.sdk.ui.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The icon of a checkable button, tinted by the button's state (it duplicates its parent's state).
 */
public class CheckableImageButton extends ImageView {
    private ColorStateList colors;

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorFilter(ColorStateList colors) {
        this.colors = colors;
        drawableStateChanged();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (colors != null) setColorFilter(colors.getColorForState(getDrawableState(), colors.getDefaultColor()));
    }
}
