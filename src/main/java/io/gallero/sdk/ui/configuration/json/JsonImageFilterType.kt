/*
 * Fifteen image filter constants, from ImageFilterTypeNone to ImageFilterTypePureGray. Unlike the
 * upper-case enums beside it, each name keeps the ImageFilterType prefix in camel case.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonImageFilterType {
    ImageFilterTypeNone,
    ImageFilterTypeColor,
    ImageFilterTypeGray,
    ImageFilterTypeBinarized,
    ImageFilterTypeColorDocument,
    ImageFilterTypePureBinarized,
    ImageFilterTypeBackgroundClean,
    ImageFilterTypeBlackAndWhite,
    ImageFilterTypeOtsuBinarization,
    ImageFilterTypeDeepBinarization,
    ImageFilterTypeEdgeHighlight,
    ImageFilterTypeLowLightBinarization,
    ImageFilterTypeLowLightBinarization2,
    ImageFilterTypeSensitiveBinarization,
    ImageFilterTypePureGray
}
