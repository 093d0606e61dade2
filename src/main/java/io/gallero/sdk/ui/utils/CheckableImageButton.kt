package io.gallero.sdk.ui.utils

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * Image button tinted by a colour list, the colour chosen for its current drawable state (e.g.
 * checked through its parent).
 */
class CheckableImageButton(context: Context, attrs: AttributeSet? = null) : AppCompatImageButton(context, attrs) {

    private var colors: ColorStateList? = null

    fun setColorFilter(colors: ColorStateList) {
        this.colors = colors
        applyColors()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        applyColors()
    }

    private fun applyColors() {
        colors?.let { setColorFilter(it.getColorForState(drawableState, it.defaultColor)) }
    }
}
