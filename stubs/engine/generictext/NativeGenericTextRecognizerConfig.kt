// Native engine stand-in: the configuration the text line engine stand-in (NativeGenericTextRecognizer)
// runs on, and the callbacks it calls.
package io.gallero.generictext

class NativeGenericTextRecognizerConfig(
    val minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int,
    val maximumNumberOfAccumulatedFrames: Int,
    val ocrResolutionLimit: Int,
    val matchSubstringForPattern: Boolean,
    val allowedSymbols: String,
    val languages: String,
    val validationPattern: String?,
    val filterStrategyId: Int,
    val validationCallback: NativeGenericTextValidationCallback?,
    val cleanerCallback: NativeGenericTextCleanerCallback?,
)

fun interface NativeGenericTextValidationCallback {
    fun validate(text: String): Boolean
}

fun interface NativeGenericTextCleanerCallback {
    fun clean(text: String): String
}

enum class NativeTextFilterStrategy(val nativeId: Int) {
    Document(0),
    LicensePlateClassic(1),
    LicensePlateML(2),
    LcdDotMatrixDisplay(3),
}
