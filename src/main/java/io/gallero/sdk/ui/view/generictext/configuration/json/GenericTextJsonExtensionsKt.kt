/*
 * Maps each JSON text filter strategy one-to-one onto the SDK strategy of the same name.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import io.gallero.sdk.generictext.TextFilterStrategy

internal fun JsonTextFilterStrategy.toSdk(): TextFilterStrategy = when (this) {
    JsonTextFilterStrategy.Document -> TextFilterStrategy.Document
    JsonTextFilterStrategy.LcdDotMatrixDisplay -> TextFilterStrategy.LcdDotMatrixDisplay
}
