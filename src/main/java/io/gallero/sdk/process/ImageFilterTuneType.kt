/*
 * Lists the adjustable image tuning parameters, each with a numeric code, a name equal to its
 * constant and the value range it accepts. The companion indexes the constants by code once, when
 * it is initialised, so getByCode is a single lookup.
 */
package io.gallero.sdk.process

import android.util.SparseArray

enum class ImageFilterTuneType(val code: Int,
                               val filterName: String,
                               val minValue: Float,
                               val maxValue: Float) {

    /**
     * Most parameters run from -1 to 1, while the ZERO_BASED ones run from 0 to 1. Codes run from
     * 0 through 17 with no gaps.
     */
    BRIGHTNESS(0, "BRIGHTNESS", -1.0f, 1.0f),
    CONTRAST(1, "CONTRAST", -1.0f, 1.0f),
    SATURATION_LOWER_BALANCE(2, "SATURATION_LOWER_BALANCE", -1.0f, 1.0f),
    SATURATION_UPPER_BALANCE(3, "SATURATION_UPPER_BALANCE", -1.0f, 1.0f),
    VIBRANCE(4, "VIBRANCE", -1.0f, 1.0f),
    BLACK_POINT(5, "BLACK_POINT", -1.0f, 1.0f),
    WHITE_POINT(6, "WHITE_POINT", -1.0f, 1.0f),
    SATURATION(7, "SATURATION", -1.0f, 1.0f),
    TINT(8, "TINT", -1.0f, 1.0f),
    TEMPERATURE(9, "TEMPERATURE", -1.0f, 1.0f),
    SHADOW(10, "SHADOW", -1.0f, 1.0f),
    HIGHLIGHTS(11, "HIGHLIGHTS", -1.0f, 1.0f),
    SPECIAL_CONTRAST(12, "SPECIAL_CONTRAST", -1.0f, 1.0f),
    WHITE_POINT_ZERO_BASED(13, "WHITE_POINT_ZERO_BASED", 0.0f, 1.0f),
    BLACK_POINT_ZERO_BASED(14, "BLACK_POINT_ZERO_BASED", 0.0f, 1.0f),
    CONTRAST_ZERO_BASED(15, "CONTRAST_ZERO_BASED", 0.0f, 1.0f),
    COMBINED_WHITE_BLACK_POINT(16, "COMBINED_WHITE_BLACK_POINT", -1.0f, 1.0f),
    COMBINED_SATURATION_ZERO_BASED(17, "COMBINED_SATURATION_ZERO_BASED", 0.0f, 1.0f);

    companion object {

        private val byCode: SparseArray<ImageFilterTuneType> = SparseArray()

        init {
            for (t in ImageFilterTuneType.values()) {
                byCode.put(t.code, t)
            }
        }

        fun getByCode(code: Int): ImageFilterTuneType{
            // Any code outside 0 to 17, for example 18, has no entry and throws
            // IllegalStateException.
            return byCode.get(code) ?: throw IllegalStateException("No Optimization type for code: $code")
        }
    }

}
