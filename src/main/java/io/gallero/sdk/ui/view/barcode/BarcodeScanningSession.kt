package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Hands the results one screen's camera view model detects to the other view models of that screen.
 */
class BarcodeScanningSession {
    private val results = MutableSharedFlow<BarcodeScanningResult>(extraBufferCapacity = 16)

    suspend fun pushNewBarcodeScanningResult(result: BarcodeScanningResult) {
        results.emit(result)
    }

    fun observeBarcodeScanningResults(): Flow<BarcodeScanningResult> = results
}
