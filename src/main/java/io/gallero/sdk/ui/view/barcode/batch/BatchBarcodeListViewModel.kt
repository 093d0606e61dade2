/*
 * Keeps the list of barcodes picked during a batch scan as a state flow that the list screen and
 * the polygon highlighting both read. Scan results from the session and selections from the user
 * both go through processBarcodes. It drops input while details are open, asks the filter about
 * each item against the current list, appends what passes with formatted data and emits a
 * navigation event. Deleted or cleared items go into an exclusion list, and only manual-add
 * selections check it.
 */
package io.gallero.sdk.ui.view.barcode.batch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeFormattedData
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BatchBarcodeListViewModel(
        private val dataMapper: FormattedBarcodeDataMapper?,
        barcodeScanningSession: BarcodeScanningSession, private val dispatchersProvider: IDispatchersProvider)
    : ViewModel(), IBatchBarcodeListView.ViewModel, Router by RouterImpl() {
    //make stateflow of list
    override val barcodes = MutableStateFlow<List<BarcodeItem>>(listOf())
    private var detailsOpened = false
    private var excludedAutoSelectionBarcodes: List<BarcodeItem> = emptyList()
    private var selectionLayerEnabled = false
    private var barcodeFilter: IBarcodeFilter? = null
    init {
        // The field is always null at this point, so the default BarcodeFilter is installed;
        // setBarcodeFilter can swap it later.
        barcodeFilter = barcodeFilter ?: BarcodeFilter()
        barcodeScanningSession.observeBarcodeScanningResults()
                .filter {
                    // Frames with no barcodes never reach processBarcodes, so they trigger no
                    // navigation event.
                    it.barcodeItems.isNotEmpty()
                }
                .map { processBarcodes(it.barcodeItems, true) }
                .catch {
                    // A caught exception is logged and ends this collection, so later scan results
                    // are no longer observed.
                    LoggerProvider.getLogger().logException(it)
                }
                .flowOn(dispatchersProvider.io)
                .launchIn(viewModelScope)
    }
    override val highlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate = object : BarcodePolygonsView.BarcodeHighlightDelegate {

        // An item is highlighted only while it is in the current list, so deleting it from the
        // list also removes its highlight.
        override fun shouldHighlight(barcodeItem: BarcodeItem) =  barcodes.value.containsBarcodeItem(barcodeItem)
    }

    suspend fun processBarcodes(recognizedItems: List<BarcodeItem>, automaticSelection: Boolean) {
        // Automatic results are ignored while the selection layer is on; manual calls pass false
        // and always get past this check.
        if (!automaticSelection || !selectionLayerEnabled) {
            if (!detailsOpened) {
                val list = recognizedItems
                    .filter {barcode -> barcodeFilter?.shouldAdd(barcode,barcodes.value)?:false }
                if (list.isNotEmpty()) {
                    dataMapper?.let { mapper ->
                        processBarcodesWithMapper(list, mapper)
                    } ?: run {
                        processBarcodesWithDefaultMapper(list)
                    }
                    // Sent only when at least one item was added, after the list already holds it.
                    navigate(BatchBarcodeNavEvent.NewBarcodesProcessed)
                }
            }
        }
    }

    private fun processBarcodesWithDefaultMapper(list: List<BarcodeItem>) {
        list.forEach {
            val item =BarcodeItem(
                it,
                BarcodeFormattedData(it.barcodeFormat.name, it.textWithExtension)
            )
            // Items are appended one at a time, so observers may see several intermediate lists.
            barcodes.value = (barcodes.value + item)
        }

    }

    private fun processBarcodesWithMapper(list: List<BarcodeItem>, mapper: FormattedBarcodeDataMapper) {
        // Raw items are shown at once. The flow below swaps each one for its mapped copy only if
        // it is still in the list, so an item deleted in the meantime is not brought back.
        barcodes.value = barcodes.value + list
        flow {
            list.forEach {
                val item = BarcodeItem(
                    it,
                    mapper.decodeFormattedData(it)
                )
                barcodes.update { value ->
                    if (value.contains(it)) value.replace(it, item) else value
                }
            }
            // The single emission lets take(1) complete the flow once all replacements are done.
            emit(Unit)
        }.take(1)
            .catch {
            // If the mapper throws, items handled before the failure keep mapped data and the rest
            // stay raw.
            LoggerProvider.getLogger().logException(it)
        }
            .flowOn(dispatchersProvider.background)
            .launchIn(viewModelScope)

    }

    // Returns a copy where every element equal to old is swapped for new
    fun <E> Iterable<E>.replace(old: E, new: E): List<E> = map { if (it == old) new else it }

    override fun clearClick() {
        // Every cleared item is added to the exclusions once, with no duplicates, before the list
        // is emptied.
        barcodes.value.forEach { item ->
            excludedAutoSelectionBarcodes = if (!excludedAutoSelectionBarcodes.containsBarcodeItem(item)) {
                excludedAutoSelectionBarcodes + item
            } else {
                excludedAutoSelectionBarcodes
            }
        }
        barcodes.value = listOf()
    }


    override fun deleteScannedBarcode(barcodeItem: BarcodeItem) {
        excludedAutoSelectionBarcodes = if (!excludedAutoSelectionBarcodes.containsBarcodeItem(barcodeItem)) {
            excludedAutoSelectionBarcodes + barcodeItem
        } else {
            excludedAutoSelectionBarcodes
        }

        barcodes.value = (barcodes.value - barcodeItem)
    }


    override fun detailsClosed() {
        detailsOpened = false
    }

    override fun detailsOpened() {
        detailsOpened = true
    }

    override fun onBarcodeSelected(selected: List<BarcodeItem>, addManually: Boolean) {
        // Selected items that are already listed count as a toggle off, but only when not adding
        // manually.
        val toUnselect = barcodes.value.filter { selected.containsBarcodeItem(it) }
        val toSelect = selected.filter { !barcodes.value.containsBarcodeItem(it) }
        if (toUnselect.isNotEmpty() && !addManually) {
            toUnselect. forEach { item ->
                excludedAutoSelectionBarcodes = if (!excludedAutoSelectionBarcodes.containsBarcodeItem(item)) {
                    excludedAutoSelectionBarcodes + item
                } else {
                    excludedAutoSelectionBarcodes
                }
            }
            barcodes.value = barcodes.value - toUnselect
        }
        if (toSelect.isNotEmpty()) {
            val toProcess = if (addManually) {
                // A manual add skips anything the user removed earlier. For example, a code that
                // was deleted and then selected again with addManually set stays out.
                toSelect.filter { !excludedAutoSelectionBarcodes.containsBarcodeItem(it) }
            } else {
                toSelect
            }
            // processBarcodes suspends, so it runs in the view model scope.
            viewModelScope.launch {
                processBarcodes(toProcess, false)
            }
        }
    }

    override fun onFinishCurrentState() {
            submitButtonClick()
    }

    override fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        this.barcodeFilter = barcodeFilter
    }

    override fun setSelectionLayerEnabled(selectionLayerEnabled: Boolean) {
        this.selectionLayerEnabled = selectionLayerEnabled
    }

    override fun submitButtonClick() {
        viewModelScope.launch {
            // Sends the list as it is when the coroutine runs.
            navigate(BatchBarcodeNavEvent.BarcodesScanFinished(barcodes.value))
        }
    }

}
