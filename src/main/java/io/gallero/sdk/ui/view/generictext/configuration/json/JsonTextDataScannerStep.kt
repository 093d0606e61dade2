/*
 * Gson fills this mutable holder from step JSON; TextDataScannerStep.fromJson then converts it,
 * turning doubles into floats and allowedSymbols into a character set.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio

internal data class JsonTextDataScannerStep(
    var guidanceText: String,
    var pattern: String,
    var shouldMatchSubstring: Boolean,
    var preferredZoom: Double,
    var aspectRatio: JsonFinderAspectRatio,
    var unzoomedFinderHeight: Double,
    var allowedSymbols: String,
    var textFilterStrategy: JsonTextFilterStrategy,
    var significantShakeDelay: Long
)
