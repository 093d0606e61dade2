package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.gallero.sdk.ui.base.databinding.GalleroSdkViewToastBinding

/**
 * A toast shown inside the screen for a while, then hidden again.
 */
class ToastView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class Duration(val millis: Long) { SHORT(2000), LONG(3500) }

    private val binding = GalleroSdkViewToastBinding.inflate(LayoutInflater.from(context), this, true)
    private val hide = Runnable { visibility = GONE }

    init {
        visibility = GONE
    }

    fun setToastBackgroundColor(color: Int) {
        binding.root.backgroundTintList = ColorStateList.valueOf(color)
    }

    fun setTextColor(color: Int) {
        binding.galleroSdkViewToastText.setTextColor(color)
    }

    fun showToast(text: String, duration: Duration) {
        binding.galleroSdkViewToastText.text = text
        visibility = VISIBLE
        removeCallbacks(hide)
        postDelayed(hide, duration.millis)
    }
}
