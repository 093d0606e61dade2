package io.gallero.sdk.ui.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import io.gallero.sdk.ui.base.databinding.GalleroCancelButtonBinding;

/**
 * The cancel button of the screens' top bars: a title, or an icon once one is set.
 */
public class CancelView extends FrameLayout {
    private final GalleroCancelButtonBinding binding;

    public CancelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = GalleroCancelButtonBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public CharSequence getText() {
        return binding.cancelBtn.getText();
    }

    public void setText(CharSequence text) {
        binding.cancelBtn.setText(text);
    }

    public boolean isAllCaps() {
        return binding.cancelBtn.isAllCaps();
    }

    public void setAllCaps(boolean allCaps) {
        binding.cancelBtn.setAllCaps(allCaps);
    }

    /** Shows the icon in place of the title. */
    public void setImageDrawableResource(int resId) {
        binding.cancelIconBtn.setImageResource(resId);
        binding.cancelIconBtn.setVisibility(View.VISIBLE);
        binding.cancelBtn.setVisibility(View.GONE);
    }

    public void setColorFilter(ColorStateList iconTint, int textColor) {
        binding.cancelIconBtn.setColorFilter(iconTint);
        binding.cancelBtn.setTextColor(textColor);
    }

    public void setColorFilter(int iconColor, int textColor) {
        setColorFilter(ColorStateList.valueOf(iconColor), textColor);
    }
}
