/*
 * Passes confirmed MRZ results to collectors. With no replay or buffer, emit waits for every
 * current subscriber, and results pushed with no subscriber are dropped.
 */
package io.gallero.sdk.ui.view.mrz

import io.gallero.mrzscanner.model.MRZRecognitionResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class MrzScanningSession {
    private val scannedMrzSubject = MutableSharedFlow<MRZRecognitionResult>()
    fun observeMrzScanningResults(): SharedFlow<MRZRecognitionResult> = scannedMrzSubject
    suspend fun pushNewMrzScanningResult(mrzScanningResult: MRZRecognitionResult) = scannedMrzSubject.emit(mrzScanningResult)
}
