/*
 * Keeps the latest recognized document of each type in an insertion-ordered map. After each change
 * it publishes one DocumentRecognitionState holding the mean field confidence, the pack step and a
 * copy of the map. The ready and paused flags are separate state flows: one side pushes them and
 * another observes them. Reads and writes of the map are synchronized on the session.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The documents scanned on one screen, shared by its camera and list view models: keeps the latest
 * document of each type and reports the step of the scanned pack and the fields' mean confidence.
 */
class GenericDocumentScanningSession(private val recognizer: GenericDocumentRecognizer) {

    private val scanReady = MutableStateFlow(false)
    private val scanningPaused = MutableStateFlow(false)
    /**
     * With a replay of one and DROP_OLDEST, tryEmit always succeeds, and a new collector gets the
     * latest state at once.
     */
    private val results = MutableSharedFlow<DocumentRecognitionState>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val documents = LinkedHashMap<GenericDocument.Type, GenericDocument>()

    fun pushScanReadyState(ready: Boolean) {
        scanReady.value = ready
    }

    fun observeScanReadyState(): Flow<Boolean> = scanReady

    fun pushScanningPausedState(paused: Boolean) {
        scanningPaused.value = paused
    }

    fun observeScanningPausedState(): Flow<Boolean> = scanningPaused

    fun observeDocumentRecognitionResults(): Flow<DocumentRecognitionState> = results

    @Synchronized
    fun pushNewDocumentRecognitionResult(result: GenericDocumentRecognitionResult) {
        // A result without a document is ignored and emits nothing.
        val document = result.genericDocument ?: return
        // A second document of the same type replaces the first but keeps its place in the map's
        // order.
        documents[document.type] = document
        emitState()
    }

    @Synchronized
    fun clear() {
        documents.clear()
        // The recognizer's own state is cleared too; the emitted state is then INITIAL with
        // confidence 0.0.
        recognizer.clear()
        emitState()
    }

    @Synchronized
    fun getAllDocuments(): List<GenericDocument> = documents.values.toList()

    private fun emitState() {
        val confidences = documents.values.flatMap { it.fields }.mapNotNull { it.value?.confidence?.toDouble() }
        // Fields without a confidence are skipped. With confidences 0.8 and 0.6 the mean is 0.7;
        // an empty list averages to NaN, which becomes 0.0.
        results.tryEmit(DocumentRecognitionState(confidences.average().takeUnless { it.isNaN() } ?: 0.0, step(), documents.toMap()))
    }

    private fun step(): DocumentRecognitionStep {
        val scanned = documents.keys.map { it.name }.toSet()
        // Types are matched by name, and the first pack in list order with any scanned type
        // decides the step.
        val pack = DocumentRecognitionPacks.instance.packs.firstOrNull { pack -> pack.types.any { it.name in scanned } }
            ?: return DocumentRecognitionStep.INITIAL
        return when {
            pack.types.all { it.name in scanned } -> DocumentRecognitionStep.ALL_DONE
            // For a two-sided pack with front A and back B: {A} gives FRONT_DONE, {B} gives
            // BACK_DONE, and {A, B} gives ALL_DONE.
            pack is DocumentRecognitionPack.TwoSidedPack && pack.front.name in scanned -> DocumentRecognitionStep.FRONT_DONE
            else -> DocumentRecognitionStep.BACK_DONE
        }
    }
}
