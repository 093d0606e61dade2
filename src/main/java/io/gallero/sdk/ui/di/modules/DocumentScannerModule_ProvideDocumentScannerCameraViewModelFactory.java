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
 * Hands out the camera view model of DocumentScannerModule. It holds the module and six providers
 * and resolves nothing until get() is called.
 */
public final class DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory implements a_2 {
    private final DocumentScannerModule module;
    private final a_2 contourDetectorProvider;
    private final a_2 saveTakenPictureUseCaseProvider;
    private final a_2 filterDraftDocumentPageUseCaseProvider;
    private final a_2 removeDraftPageUseCaseProvider;
    private final a_2 finalizePagesUseCaseProvider;
    private final a_2 dispatchersProvider;

    public DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(DocumentScannerModule documentScannerModule, a_2 contourDetectorProvider, a_2 saveTakenPictureUseCaseProvider, a_2 filterDraftDocumentPageUseCaseProvider, a_2 removeDraftPageUseCaseProvider, a_2 finalizePagesUseCaseProvider, a_2 dispatchersProvider) {
        this.module = documentScannerModule;
        this.contourDetectorProvider = contourDetectorProvider;
        this.saveTakenPictureUseCaseProvider = saveTakenPictureUseCaseProvider;
        this.filterDraftDocumentPageUseCaseProvider = filterDraftDocumentPageUseCaseProvider;
        this.removeDraftPageUseCaseProvider = removeDraftPageUseCaseProvider;
        this.finalizePagesUseCaseProvider = finalizePagesUseCaseProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    public static DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory create(DocumentScannerModule documentScannerModule, a_2 contourDetectorProvider, a_2 saveTakenPictureUseCaseProvider, a_2 filterDraftDocumentPageUseCaseProvider, a_2 removeDraftPageUseCaseProvider, a_2 finalizePagesUseCaseProvider, a_2 dispatchersProvider) {
        return new DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(documentScannerModule, contourDetectorProvider, saveTakenPictureUseCaseProvider, filterDraftDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersProvider);
    }

    /**
     * Can be called directly with ready dependencies, bypassing the providers. The module's result
     * goes through e_2.e and is cast to k0_2, so a result of another type fails here with
     * ClassCastException.
     */
    public static k0_2 provideDocumentScannerCameraViewModel(DocumentScannerModule documentScannerModule, ContourDetector contourDetector, SaveTakenPictureUseCase saveTakenPictureUseCase, FilterDraftDocumentPageUseCase filterDraftDocumentPageUseCase, RemoveDraftPageUseCase removeDraftPageUseCase, FinalizePagesUseCase finalizePagesUseCase, IDispatchersProvider iDispatchersProvider) {
        return (k0_2) e_2.e(documentScannerModule.provideDocumentScannerCameraViewModel(contourDetector, saveTakenPictureUseCase, filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, iDispatchersProvider));
    }

    @Override // j7.a_2
    public k0_2 get() {
        // Each call asks every provider again, left to right in argument order, so whether
        // instances are shared is up to the providers. A provider yielding the wrong type throws
        // ClassCastException before the module method runs.
        return provideDocumentScannerCameraViewModel(this.module, (ContourDetector) this.contourDetectorProvider.get(), (SaveTakenPictureUseCase) this.saveTakenPictureUseCaseProvider.get(), (FilterDraftDocumentPageUseCase) this.filterDraftDocumentPageUseCaseProvider.get(), (RemoveDraftPageUseCase) this.removeDraftPageUseCaseProvider.get(), (FinalizePagesUseCase) this.finalizePagesUseCaseProvider.get(), (IDispatchersProvider) this.dispatchersProvider.get());
    }
}
