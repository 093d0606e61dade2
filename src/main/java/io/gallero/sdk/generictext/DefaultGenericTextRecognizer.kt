/*
 * Wraps a native text recognizer and keeps its settings in Kotlin fields. Each property setter,
 * and each setCleaner or setValidator call, stores the new value and then sends a complete
 * configuration through applyConfiguration. Property initializers do not run the custom setters,
 * so nothing is sent to the native recognizer during construction. The first configuration is sent
 * on the first setter or callback call. scanNv21 forwards frames to the native side and moves word
 * boxes from finder coordinates into full-frame coordinates.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect
import io.gallero.generictext.NativeGenericTextCleanerCallback
import io.gallero.generictext.NativeGenericTextRecognizer
import io.gallero.generictext.NativeGenericTextRecognizerConfig
import io.gallero.generictext.NativeGenericTextValidationCallback
import io.gallero.generictext.NativeTextFilterStrategy
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.ocr.OcrBlobRuntimeException
import java.io.IOException

/**
 * Generic text recognizer for raw NV21 image buffers. Access to recognizer configuration via [setCleaner], [setValidator] and properties is not synchronized in any way.
 *
 * @param blobManager BlobManager object providing the directory with valid OCR blob data.
 *
 */
internal class DefaultGenericTextRecognizer(blobManager: BlobManager) : GenericTextRecognizer {
    override var ocrResolutionLimit: Int = 0
        set(value) {
            // Any change rebuilds and resends the whole configuration, so setting three properties
            // sends three configurations.
            field =  value
            applyConfiguration()
        }

    override var matchSubstringForPattern: Boolean = false
        set(value) {
            field =  value
            applyConfiguration()
        }

    /**
     * The pattern and validator callback change only together, through setValidator.
     */
    private var validationPattern: String? = null
    private var validationCallback: GenericTextRecognizer.GenericTextValidationCallback? = null

    private var cleanerCallback: GenericTextRecognizer.CleanRecognitionResultCallback? = null

    override var maximumNumberOfAccumulatedFrames: Int = 3
        set(value) {
            field =  value
            applyConfiguration()
        }

    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 2
        set(value) {
            field =  value
            applyConfiguration()
        }

    override var supportedLanguages: Set<Language> = setOf(Language.ENG)
        set(value) {
            field =  value
            applyConfiguration()
        }

    override var allowedSymbols: Set<Char> = setOf()
        set(value) {
            field =  value
            applyConfiguration()
        }

    override var textFilterStrategy: TextFilterStrategy = TextFilterStrategy.Document
        set(value) {
            field = value
            applyConfiguration()
        }

    private val nativeRecognizer: NativeGenericTextRecognizer

    init {
        // An IOException from the blob manager becomes an OcrBlobRuntimeException, so construction
        // fails if the trained data cannot be found.
        val ocrDir = try {
            blobManager.ocrBlobsDirectory
        } catch (ex: IOException) {
            throw OcrBlobRuntimeException("OCR trained data is not available.")
        }
        nativeRecognizer = NativeGenericTextRecognizer(ocrDir.path)
    }

    private fun applyConfiguration() {
        // Each Kotlin callback is wrapped as a native callback. If no callback is set, null is
        // passed instead.
        val validator = validationCallback?.let {
            NativeGenericTextValidationCallback { string ->
                it.validate(string)
            }
        }
        val cleaner = cleanerCallback?.let{
            NativeGenericTextCleanerCallback { string -> it.process(string) }
        }
        // Arguments are positional, so their order must match the native config constructor.
        // allowedSymbols are joined with no separator, so {'A','1'} becomes "A1". Language tags
        // are joined with "+" in set iteration order.
        nativeRecognizer.setConfiguration(
            NativeGenericTextRecognizerConfig(
                    minimumNumberOfRequiredFramesWithEqualRecognitionResult,
                    maximumNumberOfAccumulatedFrames,
                    ocrResolutionLimit,
                    matchSubstringForPattern,
                    allowedSymbols.joinToString(""),
                    supportedLanguages.joinToString("+", transform = { it.ocrBlobLanguageTag }),
                    validationPattern,
                    textFilterStrategy.toNativeFilterStrategy().nativeId,
                    validator,
                    cleaner
            )
        )
    }

    /**
     * This when has no else branch. A new TextFilterStrategy value will not compile until it is
     * mapped here.
     */
    private fun TextFilterStrategy.toNativeFilterStrategy(): NativeTextFilterStrategy {
        return when (this) {
            TextFilterStrategy.Document -> NativeTextFilterStrategy.Document
            TextFilterStrategy.LicensePlateClassic -> NativeTextFilterStrategy.LicensePlateClassic
            TextFilterStrategy.LicensePlateML -> NativeTextFilterStrategy.LicensePlateML
            TextFilterStrategy.LcdDotMatrixDisplay -> NativeTextFilterStrategy.LcdDotMatrixDisplay
        }
    }

    override fun cleanRecognitionQueue() {
        nativeRecognizer.cleanRecognitionQueue()
    }

    /**
     * A null native result is passed straight through as null, so frames that are still
     * accumulating produce no result object.
     */
    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): GenericTextRecognitionResult? =
        nativeRecognizer.scanNv21(nv21, width, height, orientation, finderRect)?.run {
            // Native word rects are relative to the finder. With finder left 100 and top 50, a box
            // (10,20,60,40) becomes (110,70,160,90). Without a finder, the offset is zero.
            val finderRectOffset = finderRect ?: Rect(0, 0, width, height)
            GenericTextRecognitionResult(
                    rawString,
                    confidenceValue,
                    listOfWords.map {boxInFinder ->
                        val boxInOriginal = boxInFinder.rect.run {
                            Rect(
                                    left + finderRectOffset.left,
                                    top + finderRectOffset.top,
                                    right + finderRectOffset.left,
                                    bottom + finderRectOffset.top
                            )
                        }
                        GenericTextWordBox(
                                boxInFinder.text,
                                boxInFinder.confidenceValue,
                                boxInOriginal
                        )
                    },
                    validationSuccessful
            )
        }

    override fun setCleaner(cleaner: GenericTextRecognizer.CleanRecognitionResultCallback?) {
        // Only the wrapper is created here; the native side receives it through
        // applyConfiguration.
        this.cleanerCallback = cleaner
        applyConfiguration()
    }

    override fun setValidator(pattern: String?, callback: GenericTextRecognizer.GenericTextValidationCallback?) {
        // Both values are replaced, so calling setValidator with no arguments removes both the
        // pattern and the callback.
        this.validationPattern = pattern
        this.validationCallback = callback
        applyConfiguration()
    }
}
