/*
 * Extension functions that feed another view's height into a finder as its top or bottom safe-area
 * inset, with matching versions for IFinderViewController and FinderOverlayView. If the view is
 * already laid out with no pending layout, the inset is set at once. Otherwise a one-shot layout
 * listener sets it after the next layout pass and then removes itself. For the bottom inset, a
 * view in a CoordinatorLayout with a BottomSheetBehavior contributes its peek height rather than
 * its full height, so the finder clears only the collapsed sheet.
 */
@file:JvmName("FinderOverlayViewKt")

package io.gallero.sdk.ui.camera

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.ui.IFinderViewController

fun IFinderViewController.setViewAsBottomSafeArea(view: View) {
    // Both checks must pass to read the height now; a view with a pending layout request may still
    // report an old height.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        val layoutParams = view.layoutParams
        // A bottom sheet contributes its behavior's height, any other view its full height
        val bottom = if (layoutParams is CoordinatorLayout.LayoutParams && layoutParams.behavior is BottomSheetBehavior<*>) {
            (layoutParams.behavior as BottomSheetBehavior<View>).peekHeight
        } else {
            view.height
        }
        // Only the bottom inset is set here.
        setSafeAreaInset(bottom = bottom)
    } else {
        view.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // Removing the listener first makes it fire once, so later resizes of the view
                    // do not update the inset again.
                    v.removeOnLayoutChangeListener(this)
                    val layoutParams = v.layoutParams
                    val newBottom = if (layoutParams is CoordinatorLayout.LayoutParams && layoutParams.behavior is BottomSheetBehavior<*>) {
                        (layoutParams.behavior as BottomSheetBehavior<View>).peekHeight
                    } else {
                        v.height
                    }
                    // The height is read from the listener's view after layout, when it reflects
                    // the new size.
                    setSafeAreaInset(bottom = newBottom)
                }
            },
        )
    }
}

/**
 * Top safe area uses the view's full height; there is no bottom-sheet special case on this side.
 */
fun IFinderViewController.setViewAsTopSafeArea(view: View) {
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        // Only the top inset is set here.
        setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)
                    setSafeAreaInset(top = v.height)
                }
            },
        )
    }
}

/**
 * Same rules as the IFinderViewController version, applied to an overlay view directly.
 */
fun FinderOverlayView.setViewAsBottomSafeArea(view: View) {
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        val layoutParams = view.layoutParams
        // A bottom sheet contributes its behavior's height, any other view its full height
        val bottom = if (layoutParams is CoordinatorLayout.LayoutParams && layoutParams.behavior is BottomSheetBehavior<*>) {
            (layoutParams.behavior as BottomSheetBehavior<View>).peekHeight
        } else {
            view.height
        }
        setSafeAreaInset(bottom = bottom)
    } else {
        view.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // One-shot, as above: later layout changes of the view do not touch the inset.
                    v.removeOnLayoutChangeListener(this)
                    val layoutParams = v.layoutParams
                    val newBottom = if (layoutParams is CoordinatorLayout.LayoutParams && layoutParams.behavior is BottomSheetBehavior<*>) {
                        (layoutParams.behavior as BottomSheetBehavior<View>).peekHeight
                    } else {
                        v.height
                    }
                    setSafeAreaInset(bottom = newBottom)
                }
            },
        )
    }
}

/**
 * Same rules as the IFinderViewController top version, applied to an overlay view directly.
 */
fun FinderOverlayView.setViewAsTopSafeArea(view: View) {
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // One-shot, as above: later layout changes of the view do not touch the inset.
                    v.removeOnLayoutChangeListener(this)
                    setSafeAreaInset(top = v.height)
                }
            },
        )
    }
}
