package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.entity.RotationType
import kotlinx.coroutines.flow.StateFlow

/**
 * A screen for adjusting a page's crop polygon and rotation.
 */
interface IEditPolygonView {
    /**
     *  Consumes [ViewModel] of this view that contains logic related to this view.
     */
    fun attachViewModel(viewModel: IEditPolygonView.ViewModel)

    /**
     * State and callbacks shared between the view and its logic.
     */
    interface ViewModel {
        // @JvmSuppressWildcards lets Java callers see List<PointF> instead of a wildcard type.
        val polygon: StateFlow<List<@JvmSuppressWildcards PointF>>
        val image: StateFlow<Bitmap>
        val horizontal: StateFlow<List<Line2D>>
        val vertical: StateFlow<List<Line2D>>
        val rotation: StateFlow<RotationType>
        val fullPolygonSelected: StateFlow<Boolean>
        // True while the crop-and-rotate on save is running.
        val isProcessing: StateFlow<Boolean>

        /**
         * Called when detect button is pressed
         */
        fun onDetectClick()

        /**
         * Called when rotate button is pressed
         */
        fun onRotateClick()

        /**
         * Called when reset button is pressed
         */
        fun onResetClick()

        /**
         * Called when save button is pressed
         */
        fun onSaveClick()

        /**
         * Called when cancel button is pressed
         */
        fun onCancelClick()

        /**
         * Called when license is invalid
         */
        fun onLicenseInvalid()

        /**
         * Called when polygon updated
         */
        fun onPolygonUpdated(polygon: List<@JvmSuppressWildcards PointF>)

        /**
         * Called when the full polygon selection state changed
         */
        fun onSelectedPolygonStateChanged(selected: Boolean)
    }
}
