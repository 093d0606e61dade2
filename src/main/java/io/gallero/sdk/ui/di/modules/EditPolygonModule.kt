/*
 * Builds the polygon editing ViewModel for the one Page passed to the module constructor. Two
 * unscoped provider methods assemble the use cases: crop-and-rotate from PageProcessor, and
 * polygon detection from ContourDetector plus PageFileStorage. The ViewModel provider takes both
 * use cases and the dispatchers, then pairs them with the stored page. Because the page is fixed
 * per module instance, each edited page needs its own module.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.edit.EditPolygonViewModel
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase

class EditPolygonModule(val page: Page) {

    /**
     * Unlike the ViewModel provider below, neither use-case provider carries a scope annotation.
     */
    fun provideCropAndRotateUseCase(
        pageProcessor: PageProcessor,
    ): CropAndRotateUseCase {
        return CropAndRotateUseCase(pageProcessor)
    }

    fun provideDetectPolygonOnPageUseCase(
        contourDetector: ContourDetector,
        pageFileStorage: PageFileStorage,
    ): DetectPolygonOnPageUseCase {
        return DetectPolygonOnPageUseCase(contourDetector, pageFileStorage)
    }

    @ViewModelKey(EditPolygonViewModel::class)
    @PerFragment
    fun provideEditPolygonViewModel(
        cropAndRotateUseCase: CropAndRotateUseCase,
        detectPolygonOnPageUseCase: DetectPolygonOnPageUseCase,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        return EditPolygonViewModel(page, cropAndRotateUseCase, detectPolygonOnPageUseCase, dispatchersProvider)
    }
}
