/*
 * A FrameLayout that starts hidden; showToast sets the message, shows the view and posts a
 * Runnable on the view's queue that sets it GONE after the duration's milliseconds, 2000 or 3500.
 */
package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.gallero.sdk.ui.base.databinding.GalleroSdkViewToastBinding

/**
 * A message shown over the camera for a short or long while.
 */
class ToastView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class Duration(val millis: Long) { SHORT(2000), LONG(3500) }

    private val binding = GalleroSdkViewToastBinding.inflate(LayoutInflater.from(context), this, true)
    private val hide = Runnable { visibility = GONE }

    init {
        visibility = GONE
    }

    fun setToastBackgroundColor(color: Int) {
        binding.root.setBackgroundColor(color)
    }

    fun setTextColor(color: Int) {
        binding.galleroSdkViewToastText.setTextColor(color)
    }

    fun showToast(message: String, duration: Duration) {
        binding.galleroSdkViewToastText.text = message
        visibility = VISIBLE
        // Dropping the pending hide first lets a second toast restart the timer instead of
        // vanishing when the first one's delay ends.
        removeCallbacks(hide)
        postDelayed(hide, duration.millis)
    }
}
