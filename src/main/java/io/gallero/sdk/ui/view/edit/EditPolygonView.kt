/*
 * Connects the editor layout to an IEditPolygonView.ViewModel. Button clicks and finished drags go
 * to the view model, and its flows for the image, polygon, detected lines, rotation, processing
 * state and polygon selection are collected into the child views. swapButtons only rearranges the
 * two bars and does not depend on attachViewModel.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkEditPolygonViewBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The cropping screen's editor: the page image with its draggable polygon between a top bar
 * (cancel, done) and a bottom bar (detect or reset, rotate).
 */
class EditPolygonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), IEditPolygonView {

    /**
     * Inflated and attached to this layout during construction, so the child views exist before
     * any method is called.
     */
    internal val binding = GalleroSdkEditPolygonViewBinding.inflate(LayoutInflater.from(context), this, true)

    /** Moves the bottom bar's buttons to the top bar and the top bar's to the bottom. */
    fun swapButtons() {
        // Both bars' children are captured before anything is removed, because removing views
        // shifts the indices.
        val top = (0 until binding.topBar.childCount).map { binding.topBar.getChildAt(it) }
        val bottom = (0 until binding.bottomBar.childCount).map { binding.bottomBar.getChildAt(it) }
        // Both bars are emptied before views are re-added, since a View can have only one parent
        // and addView would throw otherwise.
        binding.topBar.removeAllViews()
        binding.bottomBar.removeAllViews()
        bottom.forEach { binding.topBar.addView(it) }
        top.forEach { binding.bottomBar.addView(it) }
    }

    override fun attachViewModel(viewModel: IEditPolygonView.ViewModel) {
        binding.cancel.setOnClickListener { viewModel.onCancelClick() }
        binding.done.setOnClickListener { viewModel.onSaveClick() }
        binding.detect.setOnClickListener { viewModel.onDetectClick() }
        binding.reset.setOnClickListener { viewModel.onResetClick() }
        binding.rotate.setOnClickListener { viewModel.onRotateClick() }
        // Called once per completed drag, reporting the new corners and then calling
        // onSelectedPolygonStateChanged(false); nothing is reported while the drag is still in
        // progress.
        binding.image.onPolygonChanged = {
            viewModel.onPolygonUpdated(it)
            viewModel.onSelectedPolygonStateChanged(false)
        }
        // If no lifecycle owner is found up the view tree, none of these flows is collected,
        // although the click listeners above are already set.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.image.onEach { binding.image.setImageBitmap(it) }.launchIn(scope)
            viewModel.polygon.onEach { binding.image.polygon = it }.launchIn(scope)
            // Horizontal and vertical lines are joined into one list; a new list is pushed
            // whenever either flow emits, once both have emitted at least once.
            combine(viewModel.horizontal, viewModel.vertical) { h, v -> h + v }
                .onEach { binding.image.lines = it }.launchIn(scope)
            // The whole image view is rotated, so the polygon drawn inside it turns along with the
            // image.
            viewModel.rotation.onEach { binding.image.rotation = it.degrees.toFloat() }.launchIn(scope)
            // While processing is under way, the progress indicator is shown and Done cannot be
            // tapped.
            viewModel.isProcessing.onEach {
                binding.progress.isVisible = it
                binding.done.isEnabled = !it
            }.launchIn(scope)
            // Reset is offered while the detected polygon is shown, detect while the full one is.
            viewModel.fullPolygonSelected.onEach { full ->
                if (binding.detect.isEnabled || binding.reset.isEnabled) {
                    // Visibility changes only while detect or reset is enabled; if both are
                    // disabled, the buttons keep the visibility they already had.
                    binding.detect.visibility = if (full) View.VISIBLE else View.GONE
                    binding.reset.visibility = if (full) View.GONE else View.VISIBLE
                }
            }.launchIn(scope)
        }
    }
}
