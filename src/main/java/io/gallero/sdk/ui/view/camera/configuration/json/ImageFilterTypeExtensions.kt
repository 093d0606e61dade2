/*
 * Maps each JSON image filter constant to its SDK ImageFilterType, one to one, so filter settings
 * read from JSON can reach image processing.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType

fun JsonImageFilterType.toSdk(): ImageFilterType {
    // The when is an expression with no else branch, so it must cover every JsonImageFilterType
    // constant. A new constant stops compilation until a mapping is added here.
    return when (this) {
        JsonImageFilterType.ImageFilterTypeNone -> ImageFilterType.NONE
        // The names do not always line up: ImageFilterTypeColor becomes COLOR_ENHANCED, not a
        // constant named COLOR.
        JsonImageFilterType.ImageFilterTypeColor -> ImageFilterType.COLOR_ENHANCED
        JsonImageFilterType.ImageFilterTypeGray -> ImageFilterType.GRAYSCALE
        JsonImageFilterType.ImageFilterTypeBinarized -> ImageFilterType.BINARIZED
        JsonImageFilterType.ImageFilterTypeColorDocument -> ImageFilterType.COLOR_DOCUMENT
        JsonImageFilterType.ImageFilterTypePureBinarized -> ImageFilterType.PURE_BINARIZED
        JsonImageFilterType.ImageFilterTypeBackgroundClean -> ImageFilterType.BACKGROUND_CLEAN
        JsonImageFilterType.ImageFilterTypeBlackAndWhite -> ImageFilterType.BLACK_AND_WHITE
        JsonImageFilterType.ImageFilterTypeOtsuBinarization -> ImageFilterType.OTSU_BINARIZATION
        JsonImageFilterType.ImageFilterTypeDeepBinarization -> ImageFilterType.DEEP_BINARIZATION
        JsonImageFilterType.ImageFilterTypeEdgeHighlight -> ImageFilterType.EDGE_HIGHLIGHT
        JsonImageFilterType.ImageFilterTypeLowLightBinarization -> ImageFilterType.LOW_LIGHT_BINARIZATION
        JsonImageFilterType.ImageFilterTypeLowLightBinarization2 -> ImageFilterType.LOW_LIGHT_BINARIZATION_2
        JsonImageFilterType.ImageFilterTypeSensitiveBinarization -> ImageFilterType.SENSITIVE_BINARIZATION
        // ImageFilterTypeGray maps to GRAYSCALE, while ImageFilterTypePureGray maps to
        // PURE_GRAYSCALE, so the two gray filters stay distinct.
        JsonImageFilterType.ImageFilterTypePureGray -> ImageFilterType.PURE_GRAYSCALE
    }
}
