/*
 * Provides DocumentScannerCameraViewModel with the same parameters and construction as
 * DocumentScannerModule. Both modules key their provider with
 * DocumentScannerCameraViewModel::class, so they supply the same key. Which instance a graph gets
 * therefore depends on which of the two modules it includes.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase

class FinderDocumentScannerModule {

    /**
     * Each module builds this ViewModel independently. A change to the ViewModel's constructor
     * must be mirrored here and in DocumentScannerModule, or one of the two providers stops
     * compiling.
     */
    @ViewModelKey(DocumentScannerCameraViewModel::class)
    @PerFragment
    fun provideDocumentScannerCameraViewModel(
        contourDetector: ContourDetector,
        saveTakenPictureUseCase: SaveTakenPictureUseCase,
        filterDraftDocumentPageUseCase: FilterDraftDocumentPageUseCase,
        removeDraftPageUseCase: RemoveDraftPageUseCase,
        finalizePagesUseCase: FinalizePagesUseCase,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        return DocumentScannerCameraViewModel(
            contourDetector,
            saveTakenPictureUseCase,
            filterDraftDocumentPageUseCase,
            removeDraftPageUseCase,
            finalizePagesUseCase,
            dispatchersProvider
        )
    }

}
