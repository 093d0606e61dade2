package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.k0_2;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;

import j7.a_2;

import l6.e_2;

/**
 * Same shape as the DocumentScannerModule factory, but the view model comes from
 * FinderDocumentScannerModule. The module and the six providers are fixed at construction.
 */
public final class FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory implements a_2 {
    private final FinderDocumentScannerModule module;
    private final a_2 contourDetectorProvider;
    private final a_2 saveTakenPictureUseCaseProvider;
    private final a_2 filterDraftDocumentPageUseCaseProvider;
    private final a_2 removeDraftPageUseCaseProvider;
    private final a_2 finalizePagesUseCaseProvider;
    private final a_2 dispatchersProvider;

    public FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(FinderDocumentScannerModule finderDocumentScannerModule, a_2 contourDetectorProvider, a_2 saveTakenPictureUseCaseProvider, a_2 filterDraftDocumentPageUseCaseProvider, a_2 removeDraftPageUseCaseProvider, a_2 finalizePagesUseCaseProvider, a_2 dispatchersProvider) {
        this.module = finderDocumentScannerModule;
        this.contourDetectorProvider = contourDetectorProvider;
        this.saveTakenPictureUseCaseProvider = saveTakenPictureUseCaseProvider;
        this.filterDraftDocumentPageUseCaseProvider = filterDraftDocumentPageUseCaseProvider;
        this.removeDraftPageUseCaseProvider = removeDraftPageUseCaseProvider;
        this.finalizePagesUseCaseProvider = finalizePagesUseCaseProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    public static FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory create(FinderDocumentScannerModule finderDocumentScannerModule, a_2 contourDetectorProvider, a_2 saveTakenPictureUseCaseProvider, a_2 filterDraftDocumentPageUseCaseProvider, a_2 removeDraftPageUseCaseProvider, a_2 finalizePagesUseCaseProvider, a_2 dispatchersProvider) {
        return new FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(finderDocumentScannerModule, contourDetectorProvider, saveTakenPictureUseCaseProvider, filterDraftDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersProvider);
    }

    /**
     * Lets callers pass ready dependencies straight to the module without providers. The returned
     * value goes through e_2.e and is cast to k0_2, failing with ClassCastException if it is of
     * another type.
     */
    public static k0_2 provideDocumentScannerCameraViewModel(FinderDocumentScannerModule finderDocumentScannerModule, ContourDetector contourDetector, SaveTakenPictureUseCase saveTakenPictureUseCase, FilterDraftDocumentPageUseCase filterDraftDocumentPageUseCase, RemoveDraftPageUseCase removeDraftPageUseCase, FinalizePagesUseCase finalizePagesUseCase, IDispatchersProvider iDispatchersProvider) {
        return (k0_2) e_2.e(finderDocumentScannerModule.provideDocumentScannerCameraViewModel(contourDetector, saveTakenPictureUseCase, filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, iDispatchersProvider));
    }

    @Override // j7.a_2
    public k0_2 get() {
        // All six dependencies are fetched on each call, in argument order from the contour
        // detector to the dispatchers. A cast fails before the module is reached if a provider
        // returns an unexpected type.
        return provideDocumentScannerCameraViewModel(this.module, (ContourDetector) this.contourDetectorProvider.get(), (SaveTakenPictureUseCase) this.saveTakenPictureUseCaseProvider.get(), (FilterDraftDocumentPageUseCase) this.filterDraftDocumentPageUseCaseProvider.get(), (RemoveDraftPageUseCase) this.removeDraftPageUseCaseProvider.get(), (FinalizePagesUseCase) this.finalizePagesUseCaseProvider.get(), (IDispatchersProvider) this.dispatchersProvider.get());
    }
}
