/*
 * Applies a key/value map of cropping-screen settings to the cropping screen's views, its window
 * and the activity's requested orientation. setConfiguration stores the map. applyConfiguration
 * then walks the CroppingConfigurationParams values in their declared order. For each key present
 * in the map, it casts the value to the type that parameter expects and pushes it to the polygon
 * image, the top and bottom bars, the buttons or the hint text. Keys absent from the map leave the
 * matching views as they were, so the map must be set before applyConfiguration runs for anything
 * to change.
 */
package io.gallero.sdk.ui.view.edit.configuration

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.view.WindowManager

import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCroppingBinding
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.BaseCroppingActivity

class CroppingConfigurationHelper {

    /**
     * Starts empty, so calling applyConfiguration before setConfiguration skips every parameter;
     * each setConfiguration call replaces the whole map rather than merging into it.
     */
    private var configuration: Map<String, Any> = HashMap()

    // Runs the block only if the configuration contains the key of the given parameter.
    private fun checkIfValuePresented(value: CroppingConfigurationParams, block: Boolean.() -> Unit): Boolean? {
        // takeIf turns a false containsKey into null, so the also block, and with it the callback,
        // runs only when the key exists; result then becomes true, and otherwise stays null.
        var result: Boolean? = null
        configuration.containsKey(value.key).takeIf { it }
            ?.also {
                result = it
                block.invoke(it)
            }
        return result
    }

    /**
     * Joins the two parts with a newline, e.g. label "Done" and hint "Finishes cropping" give
     * "Done\nFinishes cropping", so a screen reader announces both.
     */
    private fun prepareAccessibilityDescription(label: String, hint: String) = "$label\n$hint"

    /**
     * The lint suppression covers the locked portrait or landscape orientation requested below.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun applyConfiguration(binding: GalleroSdkActivityCroppingBinding, activity: BaseCroppingActivity) {

        // Iterating the enum rather than the map means map entries whose keys match no parameter
        // are ignored, and the settings are applied in the enum's order, not the map's.
        CroppingConfigurationParams.values().forEach {

            // Bare names such as image, topBar, cancel, rotate and hintTextView resolve against
            // the polygon view's binding; only backgroundView and swapButtons are reached through
            // the outer binding.
            with(binding.polygonView.binding) {
                when (it) {
                    CroppingConfigurationParams.ORIENTATION_LOCK_MODE -> {
                        checkIfValuePresented(it) {
                            // A value of any other type throws ClassCastException here, as do the
                            // casts in every branch below; a mode other than PORTRAIT or LANDSCAPE
                            // leaves the requested orientation untouched.
                            val mode = configuration[it.key] as OrientationMode
                            when (mode) {
                                OrientationMode.PORTRAIT -> {
                                    // The sensor variant still lets the device turn between normal
                                    // and upside-down portrait.
                                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                                }
                                OrientationMode.LANDSCAPE -> {
                                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    CroppingConfigurationParams.PAGE -> {
                        checkIfValuePresented(it) {
                        }
                    }
                    CroppingConfigurationParams.POLYGON_COLOR -> {
                        checkIfValuePresented(it) {
                            // Colour values are read as Int, that is, packed ARGB colour ints.
                            image.setEdgeColor(configuration[it.key] as Int)
                        }
                    }
                    CroppingConfigurationParams.ANCHOR_POINTS_COLOR -> {
                        checkIfValuePresented(it) {
                            image.setAnchorPointsColor(configuration[it.key] as Int)
                        }
                    }
                    CroppingConfigurationParams.POLYGON_COLOR_MAGNETIC -> {
                        checkIfValuePresented(it) {
                            image.setEdgeColorOnLine(configuration[it.key] as Int)
                        }
                    }
                    CroppingConfigurationParams.POLYGON_LINE_WIDTH -> {
                        checkIfValuePresented(it) {
                            image.setEdgeWidth(configuration[it.key] as Int)
                        }
                    }
                    CroppingConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                        checkIfValuePresented(it) {
                            val color = configuration[it.key] as Int
                            // With no window, only the top bar view is recoloured and the status
                            // bar keeps its colour.
                            activity.window?.let { window ->
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                                window.statusBarColor = color
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // light status bar colour: switch the status bar icons to dark
                                    if (ColorUtils.calculateLuminance(color) > 0.5) {
                                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    }
                                }
                            }
                            topBar.setBackgroundColor(color)
                        }
                    }
                    CroppingConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                        checkIfValuePresented(it) {
                            // The == true test treats an absent or non-Boolean swap value as
                            // unswapped without casting. Once swapped, the progress spinner and
                            // the rotate, reset and detect buttons sit in the top bar and take the
                            // top-bar colour; otherwise cancel and done do.
                            if (configuration[CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS.key] == true) {
                                // SRC_IN keeps the spinner drawable's own alpha and shape and
                                // replaces its colour with the configured one.
                                progress.indeterminateDrawable.setColorFilter(
                                    configuration[it.key] as Int, PorterDuff.Mode.SRC_IN
                                )
                                rotate.setTextColor(configuration[it.key] as Int)
                                reset.setTextColor(configuration[it.key] as Int)
                                detect.setTextColor(configuration[it.key] as Int)
                            } else {
                                cancel.setTextColor(configuration[it.key] as Int)
                                done.setTextColor(configuration[it.key] as Int)
                            }
                        }
                    }
                    CroppingConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR -> {
                        checkIfValuePresented(it) {
                            bottomBar.setBackgroundColor(configuration[it.key] as Int)
                        }
                    }
                    CroppingConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR -> {
                        checkIfValuePresented(it) {
                            // Mirrors the top-bar branch, so with swapping on, cancel and done
                            // take the bottom-bar colour, and otherwise the spinner and the
                            // rotate, reset and detect buttons do.
                            if (configuration[CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS.key] == true) {
                                cancel.setTextColor(configuration[it.key] as Int)
                                done.setTextColor(configuration[it.key] as Int)
                            } else {
                                progress.indeterminateDrawable.setColorFilter(
                                    configuration[it.key] as Int, PorterDuff.Mode.SRC_IN
                                )
                                rotate.setTextColor(configuration[it.key] as Int)
                                reset.setTextColor(configuration[it.key] as Int)
                                detect.setTextColor(configuration[it.key] as Int)
                            }
                        }
                    }
                    CroppingConfigurationParams.BACKGROUND_COLOR -> {
                        checkIfValuePresented(it) {
                            binding.backgroundView.setBackgroundColor(configuration[it.key] as Int)
                        }
                    }
                    CroppingConfigurationParams.CANCEL_BUTTON_TITLE -> {
                        checkIfValuePresented(it) {
                            cancel.text = configuration[it.key] as String
                        }
                    }
                    CroppingConfigurationParams.ROTATE_BUTTON_TITLE -> {
                        checkIfValuePresented(it) {
                            rotate.text = configuration[it.key] as String
                        }
                    }
                    CroppingConfigurationParams.ROTATE_BUTTON_HIDDEN -> {
                        checkIfValuePresented(it) {
                            // true hides the button with GONE, so it also gives up its layout
                            // space; false shows it again.
                            rotate.visibility = if (configuration[it.key] as Boolean) View.GONE else View.VISIBLE
                        }
                    }
                    CroppingConfigurationParams.DETECT_RESET_BUTTON_HIDDEN -> {
                        checkIfValuePresented(it) {
                            val isHidden = configuration[it.key] as Boolean
                            // When hidden, both buttons are also disabled, so they cannot be
                            // triggered while gone.
                            if (isHidden) {
                                detect.visibility = View.GONE
                                detect.isEnabled = false
                                reset.visibility = View.GONE
                                reset.isEnabled = false
                            } else {
                                detect.visibility = View.VISIBLE
                                reset.visibility = View.GONE
                            }
                        }
                    }
                    CroppingConfigurationParams.RESET_BUTTON_TITLE -> {
                        checkIfValuePresented(it) {
                            reset.text = configuration[it.key] as String
                        }
                    }
                    CroppingConfigurationParams.DETECT_BUTTON_TITLE -> {
                        checkIfValuePresented(it) {
                            detect.text = configuration[it.key] as String
                        }
                    }
                    CroppingConfigurationParams.DONE_BUTTON_TITLE -> {
                        checkIfValuePresented(it) {
                            done.text = configuration[it.key] as String
                        }
                    }
                    CroppingConfigurationParams.HINT_TITLE -> {
                        checkIfValuePresented(it) {
                            val title = configuration[it.key] as String
                            // An empty title hides the hint view entirely; any non-empty title
                            // shows it, and the text is set either way.
                            hintTextView.isVisible = title.isNotEmpty()
                            hintTextView.text = title
                        }
                    }
                    CroppingConfigurationParams.HINT_TITLE_COLOR -> {
                        checkIfValuePresented(it) {
                            hintTextView.setTextColor(configuration[it.key] as Int)
                        }
                    }
                    CroppingConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                        checkIfValuePresented(it) {
                            // One flag is applied to all five buttons alike; there is no
                            // per-button control.
                            val useAllCaps = configuration[it.key] as Boolean
                            cancel.setAllCaps(useAllCaps)
                            reset.setAllCaps(useAllCaps)
                            detect.setAllCaps(useAllCaps)
                            done.setAllCaps(useAllCaps)
                            rotate.setAllCaps(useAllCaps)
                        }
                    }
                    CroppingConfigurationParams.ACCESSIBILITY_CONFIGURATION -> {
                        checkIfValuePresented(it) {
                            // Each of the five buttons gets its content description from its own
                            // label and hint pair in this object.
                            val accConfig = configuration[it.key] as CroppingAccessibilityConfiguration

                            cancel.contentDescription = prepareAccessibilityDescription(
                                accConfig.cancelButtonAccessibilityLabel,
                                accConfig.cancelButtonAccessibilityHint
                            )
                            reset.contentDescription = prepareAccessibilityDescription(
                                accConfig.resetButtonAccessibilityLabel,
                                accConfig.resetButtonAccessibilityHint
                            )
                            detect.contentDescription = prepareAccessibilityDescription(
                                accConfig.detectButtonAccessibilityLabel,
                                accConfig.detectButtonAccessibilityHint
                            )
                            done.contentDescription = prepareAccessibilityDescription(
                                accConfig.doneButtonAccessibilityLabel,
                                accConfig.doneButtonAccessibilityHint
                            )
                            rotate.contentDescription = prepareAccessibilityDescription(
                                accConfig.rotateButtonAccessibilityLabel,
                                accConfig.rotateButtonAccessibilityHint
                            )
                        }
                    }
                    CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS -> {
                        checkIfValuePresented(it) {
                            // swapButtons is called only when the value is true; false leaves the
                            // layout as it is. The colour branches read this key directly instead
                            // of depending on whether the swap has already been applied.
                            if (configuration[it.key] as Boolean) {
                                binding.polygonView.swapButtons()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the given map reference as the configuration; it must be called before
     * applyConfiguration, and a later call replaces any earlier map completely.
     */
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }
}
