/*
 * Enumerates image filters, each with an integer code and a lowercase name. The companion maps
 * codes back to constants through a SparseArray filled once at initialisation, and it groups the
 * binarizing filters. FilterCodes repeats the codes as compile-time constants.
 */
package io.gallero.sdk.process

import android.util.SparseArray

enum class ImageFilterType(val code: Int, val filterName: String) {

    /**
     * Codes are not contiguous: 0 to 4, 11 and 13 to 21 are used, so 5 to 10 and 12 have no
     * filter, and PURE_GRAYSCALE uses 21 though it is declared beside GRAYSCALE.
     */
    NONE(0, "none"),
    COLOR_ENHANCED(1, "color_enhanced"),
    GRAYSCALE(2, "grayscale"),
    PURE_GRAYSCALE(21, "pure_grayscale"),
    BINARIZED(3, "binarized"),
    COLOR_DOCUMENT(4, "color_document"),
    PURE_BINARIZED(11, "pure_binarized"),
    BACKGROUND_CLEAN(13, "background_clean"),
    BLACK_AND_WHITE(14, "black_and_white"),
    OTSU_BINARIZATION(15, "otsu_binarization"),
    DEEP_BINARIZATION(16, "deep_binarization"),
    EDGE_HIGHLIGHT(17, "edge_highlight"),
    LOW_LIGHT_BINARIZATION(18, "low_light_binarization"),
    LOW_LIGHT_BINARIZATION_2(19, "low_light_binarization_2"),
    SENSITIVE_BINARIZATION(20, "sensitive_binarization");

    /**
     * Nothing ties these values to the enum codes, so a code change must be made in both places by
     * hand.
     */
    internal object FilterCodes {
        const val NONE_CODE = 0
        const val COLOR_ENHANCED_CODE = 1
        const val GRAYSCALE_CODE = 2
        const val BINARIZED_CODE = 3
        const val COLOR_DOCUMENT_CODE = 4
        const val PURE_BINARIZED_CODE = 11
        const val BACKGROUND_CLEAN_CODE = 13
        const val BLACK_AND_WHITE_CODE = 14
        const val OTSU_BINARIZATION_CODE = 15
        const val DEEP_BINARIZATION_CODE = 16
        const val EDGE_HIGHLIGHT_CODE = 17
        const val LOW_LIGHT_BINARIZATION_CODE = 18
        const val LOW_LIGHT_BINARIZATION_2_CODE = 19
        const val SENSITIVE_BINARIZATION_CODE = 20
        const val PURE_GRAYSCALE_CODE = 21
    }

    companion object {

        /**
         * The getter builds a new six-item list on each call; SENSITIVE_BINARIZATION and
         * BLACK_AND_WHITE are not in it.
         */
        @JvmStatic
        val binarizationFilters: List<ImageFilterType>
            get() = listOf(
                    BINARIZED,
                    DEEP_BINARIZATION,
                    PURE_BINARIZED,
                    LOW_LIGHT_BINARIZATION,
                    LOW_LIGHT_BINARIZATION_2,
                    OTSU_BINARIZATION
            )

        private val byCode: SparseArray<ImageFilterType> = SparseArray()

        init {
            for (t in ImageFilterType.values()) {
                byCode.put(t.code, t)
            }
        }

        @JvmStatic
        fun getByCode(code: Int): ImageFilterType {
            // An unused code such as 12 throws IllegalStateException.
            return byCode.get(code) ?: throw IllegalStateException("No Optimization type for code: $code")
        }
    }
}
