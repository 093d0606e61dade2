package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import java.io.Serializable

/**
 * The selection overlay of the barcode screens: shown barcodes can be tapped (or are selected
 * automatically), drawn in these colours. Null highlighted colours keep the overlay's own.
 */
data class SelectionOverlayConfiguration(
    val overlayEnabled: Boolean,
    val automaticSelectionEnabled: Boolean,
    val textFormat: BarcodeOverlayTextFormat,
    val polygonColor: Int,
    val textColor: Int,
    val textContainerColor: Int,
    val highlightedPolygonColor: Int? = null,
    val highlightedTextColor: Int? = null,
    val highlightedTextContainerColor: Int? = null
) : Serializable
