/*
 * A tintable image button that carries a checked flag and reports it as the state_checked drawable
 * state, so a colour state list keyed on checked follows it through the parent's re-tint on each
 * state change. Unlike the checkable frame layout, it passes the flag to no children.
 */
package io.gallero.sdk.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * A tintable image button with a checked state (e.g. flash on or off).
 */
public class CheckableImageButton extends TintableImageButton implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public CheckableImageButton(Context context) {
        this(context, null);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value returns early, which skips a drawable-state refresh and with it a
        // re-tint.
        if (this.checked == checked) return;
        this.checked = checked;
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(state, CHECKED_STATE);
        return state;
    }
}
