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
        // Barcode state is exposed as a stream of BatchBarcodeCreator.State values.
        fun getBarcodes(): StateFlow<BatchBarcodeCreator.State>
        fun submitButtonClick()
        fun clearClick()
        fun detailsOpened()
        fun detailsClosed()
        // Items may contain nulls; the single isSelected flag applies to every item in the list.
        fun onBarcodeSelected(items: List<BarcodeItem?>, isSelected: Boolean)
        val highlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate
    }
}
