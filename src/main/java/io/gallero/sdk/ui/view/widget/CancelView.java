/*
 * A FrameLayout that inflates a text button and an icon button as its children and forwards title,
 * caps, colours and clicks to them. setImageDrawableResource shows the icon and sets the text
 * button GONE, and no method here turns that back. Both children get the same content description
 * and click listener, so whichever shows reads and behaves alike.
 */
package io.gallero.sdk.ui.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;

import io.gallero.sdk.ui.base.databinding.GalleroCancelButtonBinding;

/**
 * The screens' cancel button: a title, or an icon once one is set.
 */
public class CancelView extends FrameLayout {

    private final GalleroCancelButtonBinding binding;

    public CancelView(Context context) {
        this(context, null);
    }

    public CancelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToParent true adds the buttons to this view; the binding is kept
        // because every setter reaches the buttons through it.
        binding = GalleroCancelButtonBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public CharSequence getText() {
        return binding.cancelBtn.getText();
    }

    public void setText(CharSequence text) {
        binding.cancelBtn.setText(text);
        binding.cancelBtn.setContentDescription(text);
        // The icon takes the title as its description, so it stays labelled after it replaces the
        // text.
        binding.cancelIconBtn.setContentDescription(text);
    }

    public boolean isAllCaps() {
        return binding.cancelBtn.isAllCaps();
    }

    public void setAllCaps(boolean allCaps) {
        binding.cancelBtn.setAllCaps(allCaps);
    }

    /** Shows the icon in place of the title. */
    public void setImageDrawableResource(@DrawableRes int resId) {
        binding.cancelIconBtn.setImageResource(resId);
        binding.cancelIconBtn.setVisibility(VISIBLE);
        binding.cancelBtn.setVisibility(GONE);
    }

    /** Title colours, and the icon's colour. */
    public void setColorFilter(ColorStateList textColors, int iconColor) {
        binding.cancelBtn.setTextColor(textColors);
        binding.cancelIconBtn.setColorFilter(iconColor);
    }

    public void setColorFilter(int textColor, int iconColor) {
        setColorFilter(ColorStateList.valueOf(textColor), iconColor);
    }

    /** Clicks on the title or the icon reach the listener. */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The frame keeps the listener too, so taps on its own area outside the buttons also reach
        // it.
        super.setOnClickListener(listener);
        binding.cancelBtn.setOnClickListener(listener);
        binding.cancelIconBtn.setOnClickListener(listener);
    }
}
