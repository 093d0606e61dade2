/*
 * Drives the polygon edit screen by exposing state flows that the view observes. Detection runs at
 * creation and again on each detect click, filling the polygon, bitmap and guide-line flows. User
 * edits overwrite the polygon, rotation and selection flows directly. Saving passes the current
 * polygon and rotation to the crop-and-rotate use case and navigates with its result. The
 * needDetect flag is shared across detection runs, so the page's stored polygon can win only on
 * the first non-null result.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.entity.RotationType
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

internal class EditPolygonViewModel(
    val page: Page,
    private val cropAndRotateUseCase: CropAndRotateUseCase,
    private val detectPolygonOnPageUseCase: DetectPolygonOnPageUseCase,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IEditPolygonView.ViewModel, Router by RouterImpl() {

    override val polygon = MutableStateFlow(emptyList<PointF>())

    /**
     * A 1x1 placeholder, so the flow holds a bitmap before detection emits.
     */
    override val image = MutableStateFlow(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))

    override val horizontal = MutableStateFlow(emptyList<Line2D>())

    override val vertical = MutableStateFlow(emptyList<Line2D>())

    override val fullPolygonSelected = MutableStateFlow(false)

    override val isProcessing = MutableStateFlow(false)

    /**
     * Stays true until the first non-null detection result arrives, so later runs from
     * onDetectClick show the detected polygon rather than the stored one.
     */
    var needDetect = true

    override val rotation = MutableStateFlow(RotationType.ROTATION_0)

    init {
        detectOnPage()
    }

    private fun detectOnPage() {
        viewModelScope.launch {
            // flowOn moves detection onto the io dispatcher, while onEach still runs in
            // viewModelScope. An exception is logged and ends that run, leaving the state
            // unchanged.
            detectPolygonOnPageUseCase.detectPolygonOnPage(page)
                .flowOn(dispatchersProvider.io)
                .onEach {
                    // A null result is skipped and keeps the previous state.
                    if (it != null) {
                        // On the first detection the page's own polygon wins over the detected one
                        val polygon = when (page.polygon.isNotEmpty() && needDetect) {
                            true -> page.polygon
                            else -> it.polygon
                        }
                        // Cleared even when the detected polygon was chosen. For example, a page
                        // with an empty polygon still ends the first-run preference here.
                        needDetect = false
                        this@EditPolygonViewModel.polygon.value = polygon
                        // Uses list equality with the helper's full polygon.
                        fullPolygonSelected.value = polygon == PolygonHelper.fullPolygon
                        image.value = it.bitmap
                        // Null line lists keep the lines from the previous run.
                        if (it.horizontal != null) {
                            horizontal.value = it.horizontal
                        }
                        if (it.vertical != null) {
                            vertical.value = it.vertical
                        }
                    }
                }.catch { LoggerProvider.getLogger().logException(it) }
                .launchIn(this)
        }
    }

    override fun onCancelClick() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onDetectClick() {
        detectOnPage()
    }

    override fun onLicenseInvalid() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.InvalidLicense)
        }
    }

    override fun onPolygonUpdated(polygon: List<PointF>) {
        this.polygon.value = polygon
    }

    override fun onResetClick() {
        polygon.value = PolygonHelper.fullPolygon
    }

    override fun onRotateClick() {
        // Rotation is only recorded here and is applied to the image at save time.
        this.rotation.value = RotationType.rotateClockwise(rotation.value)
    }

    override fun onSaveClick() {
        // onStart and onCompletion sit before flowOn, so they also run on io. onCompletion also
        // fires on failure, so isProcessing returns to false.
        viewModelScope.launch {
            cropAndRotateUseCase
                .cropAndRotate(polygon.value, rotation.value, page)
                .onStart { isProcessing.value = true }
                .onCompletion { isProcessing.value = false }
                .flowOn(dispatchersProvider.io)
                .onEach { navigate(EditPolygonNavigationEvent.Save(it)) }
                .catch { LoggerProvider.getLogger().logException(it) }
                .launchIn(this)
        }
    }

    override fun onSelectedPolygonStateChanged(selected: Boolean) {
        fullPolygonSelected.value = selected
    }
}
