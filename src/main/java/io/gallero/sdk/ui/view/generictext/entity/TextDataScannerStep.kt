package io.gallero.sdk.ui.view.generictext.entity

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.TextFilterStrategy
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.generictext.configuration.json.JsonTextDataScannerStep
import io.gallero.sdk.ui.view.generictext.configuration.json.toSdk

/**
 * Represents a step in the flow of subsequent TextDataScanner screens.
 *
 * @property stepTag a tag to identify the screen
 * @property title the title of the screen
 * @property guidanceText the guidance text displayed on the screen
 * @property pattern a regex which will be used to match recognized text
 * @property shouldMatchSubstring if true, the pattern will be matched against a substring of the
 * recognized text. Otherwise, the pattern will be matched against the whole recognized text.
 * @property validationCallback a callback to check if the recognized text is valid.
 * @property cleanRecognitionResultCallback a callback to extract only the relevant part
 * from the raw recognized text.
 * @property preferredZoom the preferred level of a digital zoom
 * @property aspectRatio the aspect ratio to be applied for the viewfinder and the image
 * @property unzoomedFinderHeight height for the viewfinder when the camera zoom is unavailable
 * @property allowedSymbols allowed symbols in the recognized text
 * @property textFilterStrategy strategy for recognized text filtering
 * @property significantShakeDelay delay for the shake detection
 */
data class TextDataScannerStep(
  val stepTag: String,
  val title: String,
  val guidanceText: String,
  val pattern: String? = null,
  val shouldMatchSubstring: Boolean = false,
  val validationCallback: GenericTextRecognizer.GenericTextValidationCallback? = null,
  val cleanRecognitionResultCallback: GenericTextRecognizer.CleanRecognitionResultCallback? = null,
  val preferredZoom: Float = 1.4f,
  val aspectRatio: AspectRatio = AspectRatio(4.0, 1.0),
  val unzoomedFinderHeight: Float = DEFAULT_FINDER_HEIGHT,
  val allowedSymbols: Set<Char> = setOf(),
  val textFilterStrategy: TextFilterStrategy = TextFilterStrategy.Document,
  val significantShakeDelay: Long = SIGNIFICANT_DELAY_DEFAULT
) {
    companion object {
        /**
         * Both defaults are negative, which is outside any real height or delay. They act as
         * markers rather than measurements.
         */
        const val DEFAULT_FINDER_HEIGHT = -1.0f
        const val SIGNIFICANT_DELAY_DEFAULT = -1L

        /**
         * Builds a step from its JSON form. The constructor defaults above do not apply, because
         * every configurable value comes from the parsed JSON. The validation and clean-up
         * callbacks stay null because the JSON has no field for them.
         */
        fun fromJson(input: String): TextDataScannerStep {
            val gson = GsonHelper.prepareGson()
            return gson.fromJson(input, JsonTextDataScannerStep::class.java).let {
                // Every step built here gets the same fixed tag and title, so stepTag cannot tell
                // two such steps apart. Doubles are narrowed to Float. allowedSymbols is split
                // into a set of characters, which drops duplicates and order: "AAB1" gives {A, B,
                // 1}.
                TextDataScannerStep(
                    stepTag = "stepFromJson",
                    title = "stepFromJson",
                    guidanceText = it.guidanceText,
                    pattern = it.pattern,
                    shouldMatchSubstring = it.shouldMatchSubstring,
                    preferredZoom = it.preferredZoom.toFloat(),
                    aspectRatio = it.aspectRatio.toSdk(),
                    unzoomedFinderHeight = it.unzoomedFinderHeight.toFloat(),
                    allowedSymbols = it.allowedSymbols.toCharArray().toSet(),
                    textFilterStrategy = it.textFilterStrategy.toSdk(),
                    significantShakeDelay = it.significantShakeDelay
                )
            }
        }
    }
}
