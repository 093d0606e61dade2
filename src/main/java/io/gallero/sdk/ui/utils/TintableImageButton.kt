package io.gallero.sdk.ui.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * Image button whose icon the screens tint (e.g. the cancel icon).
 */
class TintableImageButton(context: Context, attrs: AttributeSet? = null) : AppCompatImageButton(context, attrs)
