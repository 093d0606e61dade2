/*
 * Supplies the document scanner camera ViewModel by having DocumentScannerModule build it from a
 * contour detector, four page use cases and an IDispatchersProvider. The object holds the module
 * and six raw javax.inject.Provider fields. Each get() pulls one value from every provider, casts
 * each to its expected type and hands them to the static provideDocumentScannerCameraViewModel,
 * which calls the module. Nothing is cached, so every get() reaches the module again, and whether
 * callers share one ViewModel depends on the module and the providers.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory implements Provider {
    /**
     * The module that does the actual construction. It is stored without a null check, so a null
     * module only fails, with NullPointerException, once get() calls into it.
     */
    private final DocumentScannerModule module;
    /**
     * The providers are raw, so their get() returns Object and the casts in get() are the only
     * type check. A provider that yields the wrong type throws ClassCastException there.
     */
    private final Provider contourDetectorProvider;
    private final Provider saveTakenPictureUseCaseProvider;
    private final Provider filterDraftDocumentPageUseCaseProvider;
    private final Provider removeDraftPageUseCaseProvider;
    private final Provider finalizePagesUseCaseProvider;
    private final Provider dispatchersProvider;

    public DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(DocumentScannerModule documentScannerModule, Provider contourDetectorProvider, Provider saveTakenPictureUseCaseProvider, Provider filterDraftDocumentPageUseCaseProvider, Provider removeDraftPageUseCaseProvider, Provider finalizePagesUseCaseProvider, Provider dispatchersProvider) {
        this.module = documentScannerModule;
        this.contourDetectorProvider = contourDetectorProvider;
        this.saveTakenPictureUseCaseProvider = saveTakenPictureUseCaseProvider;
        this.filterDraftDocumentPageUseCaseProvider = filterDraftDocumentPageUseCaseProvider;
        this.removeDraftPageUseCaseProvider = removeDraftPageUseCaseProvider;
        this.finalizePagesUseCaseProvider = finalizePagesUseCaseProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    /**
     * Static entry point that behaves exactly like the constructor and adds no validation of its
     * arguments.
     */
    public static DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory create(DocumentScannerModule documentScannerModule, Provider contourDetectorProvider, Provider saveTakenPictureUseCaseProvider, Provider filterDraftDocumentPageUseCaseProvider, Provider removeDraftPageUseCaseProvider, Provider finalizePagesUseCaseProvider, Provider dispatchersProvider) {
        return new DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(documentScannerModule, contourDetectorProvider, saveTakenPictureUseCaseProvider, filterDraftDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersProvider);
    }

    /**
     * Can be called directly with ready dependencies, bypassing the providers. The module's result
     * goes through Preconditions.checkNotNullFromProvides and is cast to ViewModel, so a result of another type fails here with
     * ClassCastException.
     */
    public static ViewModel provideDocumentScannerCameraViewModel(DocumentScannerModule documentScannerModule, ContourDetector contourDetector, SaveTakenPictureUseCase saveTakenPictureUseCase, FilterDraftDocumentPageUseCase filterDraftDocumentPageUseCase, RemoveDraftPageUseCase removeDraftPageUseCase, FinalizePagesUseCase finalizePagesUseCase, IDispatchersProvider iDispatchersProvider) {
        // If the module returns null, checkNotNullFromProvides throws NullPointerException instead
        // of passing null on to the caller.
        return (ViewModel) Preconditions.checkNotNullFromProvides(documentScannerModule.provideDocumentScannerCameraViewModel(contourDetector, saveTakenPictureUseCase, filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, iDispatchersProvider));
    }

    @Override // javax.inject.Provider
    public ViewModel get() {
        // Java evaluates the arguments left to right, so the providers are queried in this order:
        // contour detector, save picture, filter, remove, finalize, dispatchers. If one throws,
        // the later providers are never called and the module is not invoked.
        return provideDocumentScannerCameraViewModel(this.module, (ContourDetector) this.contourDetectorProvider.get(), (SaveTakenPictureUseCase) this.saveTakenPictureUseCaseProvider.get(), (FilterDraftDocumentPageUseCase) this.filterDraftDocumentPageUseCaseProvider.get(), (RemoveDraftPageUseCase) this.removeDraftPageUseCaseProvider.get(), (FinalizePagesUseCase) this.finalizePagesUseCaseProvider.get(), (IDispatchersProvider) this.dispatchersProvider.get());
    }
}
