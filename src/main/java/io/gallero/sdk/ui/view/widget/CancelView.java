package io.gallero.sdk.ui.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The cancel button of the camera screens' top bar: a title, or an icon once one is set.
 */
public class CancelView extends FrameLayout {
    private final TextView title;
    private final ImageView icon;
    private boolean allCaps;

    public CancelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setText(android.R.string.cancel);
        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public CharSequence getText() { return title.getText(); }

    public void setText(CharSequence text) { title.setText(text); }

    public boolean isAllCaps() { return allCaps; }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        title.setAllCaps(allCaps);
    }

    /** Shows the icon in place of the title. */
    public void setImageDrawableResource(int resId) {
        icon.setImageResource(resId);
        icon.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
    }

    public void setColorFilter(ColorStateList titleColors, int iconColor) {
        title.setTextColor(titleColors);
        icon.setColorFilter(iconColor);
    }
}
