/*
 * Defines how a batch barcode list view and its view model connect: the view gets its model
 * through attachViewModel, reads the barcode list from it and reports user actions back through
 * the model's methods.
 */
package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import kotlinx.coroutines.flow.StateFlow

interface IBatchBarcodeListView {
    fun attachViewModel(viewModel: ViewModel)

    interface ViewModel {
        fun deleteScannedBarcode(item: BarcodeItem)
        fun onFinishCurrentState()
        fun setBarcodeFilter(barcodeFilter: IBarcodeFilter)
        fun setSelectionLayerEnabled(isEnabled: Boolean)
        // A StateFlow always holds a current value, so a newly attached view can show the list at
        // once.
        val barcodes: StateFlow<List<BarcodeItem>>
        fun submitButtonClick()
        fun clearClick()
        fun detailsOpened()
        fun detailsClosed()
        fun onBarcodeSelected(selected: List<BarcodeItem>, addManually: Boolean)
        val highlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate
    }
}
