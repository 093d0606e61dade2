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
 * The screens' cancel button: shows its title, or an icon once one is set.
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

    public void setImageDrawableResource(@DrawableRes int resId) {
        binding.cancelIconBtn.setImageResource(resId);
        binding.cancelIconBtn.setVisibility(View.VISIBLE);
        binding.cancelBtn.setVisibility(View.GONE);
    }

    public boolean isAllCaps() {
        return binding.cancelBtn.isAllCaps();
    }

    public void setAllCaps(boolean allCaps) {
        binding.cancelBtn.setAllCaps(allCaps);
    }

    public void setColorFilter(ColorStateList iconColors, int textColor) {
        binding.cancelIconBtn.setImageTintList(iconColors);
        binding.cancelBtn.setTextColor(textColor);
    }

    public void setColorFilter(int iconColor, int textColor) {
        setColorFilter(ColorStateList.valueOf(iconColor), textColor);
    }
}
