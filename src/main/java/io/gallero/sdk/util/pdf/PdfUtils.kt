/*
 * Turns an image's pixel bounds into PDF page bounds in points (1/72 inch), chosen by a
 * PDFPageSize mode. calculatePageBounds first swaps width and height for a 90 or 270 rotation,
 * then hands the rotated size to one of two helper families. The fit helpers scale the size so it
 * fits inside an A4 or US Letter sheet and keep its aspect ratio. The fixed helpers return the
 * whole sheet. Everywhere, a size counts as landscape only when strictly wider than tall, so a
 * square gets a portrait sheet.
 */
package io.gallero.sdk.util.pdf

import android.graphics.Rect
import android.graphics.RectF
import io.gallero.sdk.process.PDFPageSize
import java.util.Locale

object PdfUtils {

    /**
     * PDF points are 1/72 inch; fitToPhysicalBounds multiplies by this to read a point size as
     * inches.
     */
    const val inchesPerPoint = 1f / 72f

    const val a4LongSideInches = 11.692f
    const val a4ShortSideInches = 8.270f
    /**
     * 11.692 × 72 ≈ 841.8 points; the short side gives 8.270 × 72 ≈ 595.4 points.
     */
    const val a4LongSidePoints = a4LongSideInches * 72
    const val a4ShortSidePoints = a4ShortSideInches * 72

    const val usLetterLongSideInches = 11f
    const val usLetterShortSideInches = 8.5f
    /**
     * 11 × 72 = 792 points; the short side gives 8.5 × 72 = 612 points.
     */
    const val usLetterLongSidePoints = usLetterLongSideInches * 72
    const val usLetterShortSidePoints = usLetterShortSideInches * 72

    @JvmStatic
    fun calculatePageBounds(pageSize: PDFPageSize?, bounds: Rect, rotation: Int): RectF {

        val locale = Locale.getDefault()

        // Only exactly 90 or 270 swap the sides; any other value, such as -90 or 450, keeps the
        // unrotated size.
        var width: Int
        var height: Int

        // landscape <-> portrait
        if (rotation == 90 || rotation == 270) {
            width = bounds.height()
            height = bounds.width()
        } else {
            width = bounds.width()
            height = bounds.height()
        }

        var rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        return when (pageSize) {
            PDFPageSize.A4 -> fitToA4Bounds(rect)
            PDFPageSize.FIXED_A4 -> fixedA4Bounds(width, height)
            PDFPageSize.US_LETTER -> fitToUsLetterBounds(rect)
            PDFPageSize.FIXED_US_LETTER -> fixedUsLetterBounds(width, height)
            PDFPageSize.AUTO_LOCALE -> {
                when {
                    // The default locale must equal Locale.US exactly, so en_US gets US Letter
                    // while a locale such as en_CA falls through to A4.
                    locale == Locale.US -> fitToUsLetterBounds(rect)
                    else -> fitToA4Bounds(rect)

                }
            }
            PDFPageSize.AUTO -> {
                // This smart algorithm chooses the best page size between A4 and US LETTER.

                // 0.707 = width / height
                val a4RatioPortrait = a4ShortSideInches / a4LongSideInches
                // 1.414 = width / height
                val a4RatioLandscape = a4LongSideInches / a4ShortSideInches
                // 0.773 = width / height
                val usLetterRatioPortrait = usLetterShortSideInches / usLetterLongSideInches
                // 1.294 = width / height
                val usLetterRatioLandscape = usLetterLongSideInches / usLetterShortSideInches
                // Example: a 3000 × 4000 image has ratio 0.75. That is 0.043 from A4 and 0.023
                // from US Letter, so US Letter is chosen.
                val imgRatio = rect.width() / rect.height()

                val a4Ratio: Float
                val usLetterRatio: Float


                // A square image takes the portrait ratios here, matching the portrait choice in
                // the fit helpers.
                if (width <= height) {
                    a4Ratio = a4RatioPortrait
                    usLetterRatio = usLetterRatioPortrait
                } else {
                    a4Ratio = a4RatioLandscape
                    usLetterRatio = usLetterRatioLandscape
                }

                val diffA4Ratio = Math.abs(imgRatio - a4Ratio)
                val diffUsLetterRatio = Math.abs(imgRatio - usLetterRatio)

                // if image closer to A4 ratio -> get A4 bounds
                // otherwise closer to US LETTER ratio -> get US LETTER bounds
                if (diffA4Ratio <= diffUsLetterRatio) {
                    // When both differences are equal, A4 wins.
                    fitToA4Bounds(rect)
                } else {
                    fitToUsLetterBounds(rect)
                }
            }
            // The pixel size is used directly as the point size, with no scaling; a null pageSize
            // falls to the else branch and gives the same rectangle.
            PDFPageSize.FROM_IMAGE -> RectF(0f, 0f, width.toFloat(), height.toFloat())
            else -> rect
        }
    }

    fun fixedA4Bounds(width: Int, height: Int): RectF {
        // Example: a 4000 × 3000 image gives a landscape sheet of about 841.8 × 595.4 points
        // whatever its pixel count.
        val pageWidth = if (width > height) a4LongSidePoints else a4ShortSidePoints
        val pageHeight = if (width > height) a4ShortSidePoints else a4LongSidePoints

        return RectF(0f, 0f, pageWidth, pageHeight)
    }

    fun fixedUsLetterBounds(width: Int, height: Int): RectF {
        val pageWidth = if (width > height) usLetterLongSidePoints else usLetterShortSidePoints
        val pageHeight = if (width > height) usLetterShortSidePoints else usLetterLongSidePoints

        return RectF(0f, 0f, pageWidth, pageHeight)
    }

    fun fitToA4Bounds(rotatedRect: RectF): RectF {
        return fitToPhysicalBounds(rotatedRect, a4PhysicalBounds(rotatedRect))
    }

    fun fitToUsLetterBounds(rotatedRect: RectF): RectF {
        return fitToPhysicalBounds(rotatedRect, usLetterPhysicalBounds(rotatedRect))
    }

    @JvmStatic
    fun fitToPhysicalBounds(bounds: RectF, physicalBounds: RectF): RectF {
        // The input size is read as points and converted to inches so it can be compared with the
        // sheet size in inches.
        val widthInInches = bounds.width() * inchesPerPoint
        val heightInInches = bounds.height() * inchesPerPoint

        val widthScaleFactor = physicalBounds.width() / widthInInches
        val heightScaleFactor = physicalBounds.height() / heightInInches

        // The smaller factor makes one side touch the sheet edge while the other stays inside it.
        // Example: 3000 × 4000 on A4 portrait gives factors 0.1985 and 0.2105. The result is about
        // 595.4 × 793.9 points.
        val scaleFactor = minOf(widthScaleFactor, heightScaleFactor)

        // Multiplying the point size by an inch-based factor yields a size back in points, because
        // the factor carries the ×72.
        return RectF(0f, 0f, bounds.width() * scaleFactor, bounds.height() * scaleFactor)
    }

    @JvmStatic
    fun defaultPhysicalBounds(): RectF {
        // Both sides use the A4 long side, so this is a square of about 11.692 inches.
        return RectF(0f, 0f, a4LongSideInches, a4LongSideInches)
    }

    @JvmStatic
    fun a4PhysicalBounds(bounds: RectF): RectF {
        // Strictly wider means landscape; equal sides take the portrait sheet.
        return if (bounds.width() > bounds.height()) {
            RectF(0f, 0f, a4LongSideInches, a4ShortSideInches)
        } else {
            RectF(0f, 0f, a4ShortSideInches, a4LongSideInches)
        }
    }

    @JvmStatic
    fun usLetterPhysicalBounds(bounds: RectF): RectF {
        return if (bounds.width() > bounds.height()) {
            RectF(0f, 0f, usLetterLongSideInches, usLetterShortSideInches)
        } else {
            RectF(0f, 0f, usLetterShortSideInches, usLetterLongSideInches)
        }
    }

}
