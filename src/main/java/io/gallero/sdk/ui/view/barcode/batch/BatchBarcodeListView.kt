/*
 * The batch scanner's bottom sheet view mirrors the view model's barcode list and forwards taps
 * back to it. attachViewModel must come before any click or sheet change, because the listeners
 * set in init call the lateinit viewModel. It then collects barcodes in the view tree's lifecycle
 * scope and redraws the whole list on each emission. The text setters only store values, which
 * take effect at the next redraw.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBatchBarcodeListViewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The batch scanner's bottom sheet: the count and list of scanned barcodes, clear and submit.
 * Expanding the sheet opens the details (scanning pauses in the view model); a long press on an
 * item deletes it.
 */
class BatchBarcodeListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    IBatchBarcodeListView {

    internal val listBinding = GalleroSdkBatchBarcodeListViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * BottomSheetBehavior.from throws unless the sheet's layout params carry the behaviour, so the
     * inflated layout must provide it.
     */
    private val sheetBehavior = BottomSheetBehavior.from(listBinding.batchBarcodeBottomSheet)
    private lateinit var viewModel: IBatchBarcodeListView.ViewModel
    private var countPlaceholder = context.getString(R.string.gallero_sdk_batch_count)
    private var loadingText = context.getString(R.string.gallero_sdk_batch_loading)
    private var primaryColor: Int? = null

    init {
        listBinding.batchBarcodeClearButton.setOnClickListener { viewModel.clearClick() }
        listBinding.batchBarcodeSubmitButton.setOnClickListener { viewModel.submitButtonClick() }
        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the two settled states matter; dragging, settling and hidden states are
                // ignored, so the view model sees a plain open and close pair.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> viewModel.detailsOpened()
                    BottomSheetBehavior.STATE_COLLAPSED -> viewModel.detailsClosed()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    override fun attachViewModel(viewModel: IBatchBarcodeListView.ViewModel) {
        this.viewModel = viewModel
        // Without a lifecycle owner in the view tree, the model is kept but nothing is collected
        // until attachViewModel is called again.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        viewModel.barcodes.onEach(::showBarcodes).launchIn(lifecycleOwner.lifecycleScope)
    }

    private fun showBarcodes(barcodes: List<BarcodeItem>) {
        // countPlaceholder is a format taking one integer; for example, "%d codes" with three
        // items gives "3 codes".
        listBinding.batchBarcodeItemsCount.text = String.format(countPlaceholder, barcodes.size)
        listBinding.batchBarcodeVerticalEmptyView.isVisible = barcodes.isEmpty()
        listBinding.batchBarcodeSubmitButton.isEnabled = barcodes.isNotEmpty()
        listBinding.batchBarcodeSubmitButton.alpha =
            if (barcodes.isEmpty()) InternalBatchBarcodeScannerActivity.DISABLED_SUBMIT_ALPHA / 255f else 1f
        // Every emission rebuilds all rows from scratch, and each row's long press deletes the
        // exact item it was built for.
        listBinding.batchBarcodeList.removeAllViews()
        barcodes.forEach { item ->
            listBinding.batchBarcodeList.addView(TextView(context).apply {
                // Without its formatted data yet, the item is still being fetched by the mapper.
                text = item.formattedData?.let { "${it.title}\n${it.description}" } ?: loadingText
                setPadding(32, 16, 32, 16)
                primaryColor?.let { setTextColor(it) }
                setOnLongClickListener {
                    viewModel.deleteScannedBarcode(item)
                    // Returning true consumes the long press so that no click follows.
                    true
                }
            })
        }
    }

    /** Collapses the expanded sheet; false when there was nothing to collapse. */
    fun onBackPressed(): Boolean {
        // Any state other than expanded, including dragging, lets the back press fall through to
        // the caller.
        if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) return false
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        return true
    }

    fun setBottomSheetBackgroundColor(color: Int) {
        listBinding.batchBarcodeBottomSheet.setBackgroundColor(color)
    }

    fun setBottomSheetPrimaryColor(color: Int) {
        primaryColor = color
        listBinding.batchBarcodeItemsCount.setTextColor(color)
        listBinding.batchBarcodeVerticalEmptyView.setTextColor(color)
        listBinding.batchBarcodeClearButton.setTextColor(ColorStateList.valueOf(color))
    }

    fun setItemsCountTextPlaceholder(placeholder: String) {
        countPlaceholder = placeholder
    }

    fun setItemsCountTextColor(color: Int) {
        listBinding.batchBarcodeItemsCount.setTextColor(color)
    }

    fun setItemsLoadingText(text: String) {
        loadingText = text
    }
}
