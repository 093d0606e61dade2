package io.gallero.sdk.generictext

import android.graphics.Rect
import io.gallero.sdk.entity.Language

/**
 * Recognizes text from camera frames. Recognition results accumulate across scanNv21 calls until a
 * stable result is found or cleanRecognitionQueue discards them.
 */
interface GenericTextRecognizer {
    /**
     * The upper limit for input image dimensions.
     */
    var ocrResolutionLimit: Int

    /**
     * If set, [setValidator] pattern is matched against substrings of an OCR recognition results when matching a result against pattern.
     */
    var matchSubstringForPattern: Boolean

    /**
     * A maximum number of recognition results to accumulate before finding a consecutive result.
     */
    var maximumNumberOfAccumulatedFrames: Int

    /**
     * A number of consecutive recognitions with equal recognition results to look for before attempting to determine if a stable result is found.
     */
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int

    /**
     * Languages supported by this recognizer. Default is English, add more languages as necessary.
     */
    var supportedLanguages: Set<Language>

    /**
     * A set of symbols that may appear in a recognizer output.
     */
    var allowedSymbols: Set<Char>

    /**
     * Filtering mode that DefaultGenericTextRecognizer maps to a native strategy. It defaults to
     * Document there.
     */
    var textFilterStrategy: TextFilterStrategy

    /**
     * Scan raw NV21 frame to find and recognize text in the entire frame or from inside [finderRect] to support "finder" UI.
     *
     * @param nv21 Raw NV21 frame buffer.
     * @param width Frame width in pixels.
     * @param height Frame height in pixels.
     * @param orientation Frame orientation in degrees.
     * @param finderRect A rect to reduce recognition input to.
     *
     * @return A single generic text recognition result or null if scanned frame is either not recognized or accumulated. Note that accumulation queue is persistent between [scanNv21] calls, thus you should always be prepared to handle a null return value.
     */
    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int = 0, finderRect: Rect? = null): GenericTextRecognitionResult?

    /**
     * Discards all previously accumulated recognition results.
     */
    fun cleanRecognitionQueue()

    /**
     * A callback to process each recognition result with a custom logic. Useful to apply domain-specific OCR error correction.
     */
    interface CleanRecognitionResultCallback {
        // Receives a recognized string and returns the string to use in its place.
        fun process(rawText: String): String
    }

    /**
     * Make a callback to process each recognition result with a custom logic. Useful to apply domain-specific OCR error correction.
     *
     * @param cleaner A cleaner function.
     */
    fun setCleaner(cleaner: CleanRecognitionResultCallback? = null)

    /**
     * A callback to apply custom logic to recognized text. E.g. string matches expected database record. Return true to accept a recognition result, false to reject.
     */
    interface GenericTextValidationCallback {
        // Return true to accept the recognized text, false to reject it.
        fun validate(text: String): Boolean
    }

    /**
     * Sets a custom validator callback and/or pattern to match result against. See [GenericTextValidationCallback].
     *
     * @param pattern A pattern to match resulting strings against.
     * @param callback A custom validator to be applied to a result. A candidate result is identified by running a pattern, if one was set, and then validating a result with a validator callback. If result is not valid than it is rejected.
     */
    fun setValidator(pattern: String? = null, callback: GenericTextValidationCallback? = null)
}
