/*
 * Extends the auto-snapping view controller with detection tuning: accepted size and angle scores,
 * required aspect ratios, and whether a bad aspect ratio is ignored.
 */
package io.gallero.sdk.docdetection.ui

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.ui.IAutoSnappingViewController

interface IDocumentScannerViewController : IAutoSnappingViewController {

    fun setAcceptedSizeScore(score: Double)

    fun setAcceptedAngleScore(score: Double)

    fun setRequiredAspectRatios(aspectRatios: List<AspectRatio>)

    fun setIgnoreBadAspectRatio(ignore: Boolean)
}
