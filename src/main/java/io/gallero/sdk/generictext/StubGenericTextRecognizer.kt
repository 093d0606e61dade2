/*
 * Provides a no-op generic text recognizer: every property reads back a fixed value (zero, an
 * empty set, false or the Document filter strategy) and ignores whatever is assigned, and every
 * method does nothing. Callers can configure it freely, but nothing they set changes its
 * behaviour.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect

import io.gallero.sdk.entity.Language

class StubGenericTextRecognizer : GenericTextRecognizer {

    override var ocrResolutionLimit: Int
        get() = 0x00
        set(newValue) {}

    override var maximumNumberOfAccumulatedFrames: Int
        get() = 0x00
        set(newValue) {}

    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int
        get() = 0x00
        set(newValue) {}

    override var supportedLanguages: Set<Language>
        get() = setOf()
        set(newValue) {}

    override var textFilterStrategy: TextFilterStrategy
        get() = TextFilterStrategy.Document
        set(newValue) {}

    override fun setCleaner(callback: GenericTextRecognizer.CleanRecognitionResultCallback?) {}

    override fun setValidator(
        type: String?,
        callback: GenericTextRecognizer.GenericTextValidationCallback?
    ) {}

    override var allowedSymbols: Set<Char>
        get() = setOf()
        set(newValue) {}

    /**
     * Returns null for every frame regardless of size, orientation or finder rectangle, so a
     * caller polling it never receives a recognition result.
     */
    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?
    ): GenericTextRecognitionResult? = null


    override var matchSubstringForPattern: Boolean
        get() = false
        set(newValue) {}

    override fun cleanRecognitionQueue() {}
}
