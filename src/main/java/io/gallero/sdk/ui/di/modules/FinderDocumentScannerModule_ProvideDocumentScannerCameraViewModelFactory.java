/*
 * Supplies the document scanner camera ViewModel through FinderDocumentScannerModule, from a
 * contour detector, four page use cases and an IDispatchersProvider. The object holds that module
 * and six raw providers. get() takes one value from each provider, casts it, and passes the module
 * and all six values to the static provideDocumentScannerCameraViewModel, which delegates to the
 * module. No result is stored, so each get() builds through the module anew, unless the module or
 * its providers return a shared object.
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

public final class FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory implements Provider {
    /**
     * The module that performs construction. A null here is not caught until get() calls into it
     * and throws NullPointerException.
     */
    private final FinderDocumentScannerModule module;
    /**
     * Like the other provider fields this is raw, so its Object result is checked only by the cast
     * in get(). A wrong type there throws ClassCastException.
     */
    private final Provider contourDetectorProvider;
    private final Provider saveTakenPictureUseCaseProvider;
    private final Provider filterDraftDocumentPageUseCaseProvider;
    private final Provider removeDraftPageUseCaseProvider;
    private final Provider finalizePagesUseCaseProvider;
    private final Provider dispatchersProvider;

    /**
     * Only stores references and checks no argument, so a null module or provider fails later
     * inside get() rather than here.
     */
    public FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(FinderDocumentScannerModule finderDocumentScannerModule, Provider contourDetectorProvider, Provider saveTakenPictureUseCaseProvider, Provider filterDraftDocumentPageUseCaseProvider, Provider removeDraftPageUseCaseProvider, Provider finalizePagesUseCaseProvider, Provider dispatchersProvider) {
        this.module = finderDocumentScannerModule;
        this.contourDetectorProvider = contourDetectorProvider;
        this.saveTakenPictureUseCaseProvider = saveTakenPictureUseCaseProvider;
        this.filterDraftDocumentPageUseCaseProvider = filterDraftDocumentPageUseCaseProvider;
        this.removeDraftPageUseCaseProvider = removeDraftPageUseCaseProvider;
        this.finalizePagesUseCaseProvider = finalizePagesUseCaseProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    /**
     * Same as calling the constructor; no extra checks or caching.
     */
    public static FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory create(FinderDocumentScannerModule finderDocumentScannerModule, Provider contourDetectorProvider, Provider saveTakenPictureUseCaseProvider, Provider filterDraftDocumentPageUseCaseProvider, Provider removeDraftPageUseCaseProvider, Provider finalizePagesUseCaseProvider, Provider dispatchersProvider) {
        return new FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(finderDocumentScannerModule, contourDetectorProvider, saveTakenPictureUseCaseProvider, filterDraftDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersProvider);
    }

    /**
     * Lets callers pass ready dependencies straight to the module without providers. The returned
     * value goes through Preconditions.checkNotNullFromProvides and is cast to ViewModel, failing with ClassCastException if it is of
     * another type.
     */
    public static ViewModel provideDocumentScannerCameraViewModel(FinderDocumentScannerModule finderDocumentScannerModule, ContourDetector contourDetector, SaveTakenPictureUseCase saveTakenPictureUseCase, FilterDraftDocumentPageUseCase filterDraftDocumentPageUseCase, RemoveDraftPageUseCase removeDraftPageUseCase, FinalizePagesUseCase finalizePagesUseCase, IDispatchersProvider iDispatchersProvider) {
        // A null from the module is turned into NullPointerException by checkNotNullFromProvides.
        return (ViewModel) Preconditions.checkNotNullFromProvides(finderDocumentScannerModule.provideDocumentScannerCameraViewModel(contourDetector, saveTakenPictureUseCase, filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, iDispatchersProvider));
    }

    @Override // javax.inject.Provider
    public ViewModel get() {
        // Arguments are evaluated left to right: contour detector, save picture, filter, remove,
        // finalize, then dispatchers. If any provider throws, the ones after it are not queried
        // and the module is never called.
        return provideDocumentScannerCameraViewModel(this.module, (ContourDetector) this.contourDetectorProvider.get(), (SaveTakenPictureUseCase) this.saveTakenPictureUseCaseProvider.get(), (FilterDraftDocumentPageUseCase) this.filterDraftDocumentPageUseCaseProvider.get(), (RemoveDraftPageUseCase) this.removeDraftPageUseCaseProvider.get(), (FinalizePagesUseCase) this.finalizePagesUseCaseProvider.get(), (IDispatchersProvider) this.dispatchersProvider.get());
    }
}
