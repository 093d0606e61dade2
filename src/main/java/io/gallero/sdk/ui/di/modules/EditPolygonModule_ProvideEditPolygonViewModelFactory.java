package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.k0_2;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

import j7.a_2;

import l6.e_2;

/**
 * Supplies the polygon editing view model. Both use cases and the dispatchers come from providers
 * and are requested anew on every get().
 */
public final class EditPolygonModule_ProvideEditPolygonViewModelFactory implements a_2 {
    private final EditPolygonModule module;
    private final a_2 cropAndRotateUseCaseProvider;
    private final a_2 detectPolygonOnPageUseCaseProvider;
    private final a_2 dispatchersProvider;

    public EditPolygonModule_ProvideEditPolygonViewModelFactory(EditPolygonModule editPolygonModule, a_2 cropAndRotateUseCaseProvider, a_2 detectPolygonOnPageUseCaseProvider, a_2 dispatchersProvider) {
        this.module = editPolygonModule;
        this.cropAndRotateUseCaseProvider = cropAndRotateUseCaseProvider;
        this.detectPolygonOnPageUseCaseProvider = detectPolygonOnPageUseCaseProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    public static EditPolygonModule_ProvideEditPolygonViewModelFactory create(EditPolygonModule editPolygonModule, a_2 cropAndRotateUseCaseProvider, a_2 detectPolygonOnPageUseCaseProvider, a_2 dispatchersProvider) {
        return new EditPolygonModule_ProvideEditPolygonViewModelFactory(editPolygonModule, cropAndRotateUseCaseProvider, detectPolygonOnPageUseCaseProvider, dispatchersProvider);
    }

    /**
     * The module's result is passed through e_2.e and cast to k0_2. A result of another type fails
     * with ClassCastException at this point rather than in the caller.
     */
    public static k0_2 provideEditPolygonViewModel(EditPolygonModule editPolygonModule, CropAndRotateUseCase cropAndRotateUseCase, DetectPolygonOnPageUseCase detectPolygonOnPageUseCase, IDispatchersProvider iDispatchersProvider) {
        return (k0_2) e_2.e(editPolygonModule.provideEditPolygonViewModel(cropAndRotateUseCase, detectPolygonOnPageUseCase, iDispatchersProvider));
    }

    @Override // j7.a_2
    public k0_2 get() {
        // Providers are asked in a fixed order: crop-and-rotate, then polygon detection, then
        // dispatchers. Reordering the arguments changes the order in which any side effects of
        // those providers run.
        return provideEditPolygonViewModel(this.module, (CropAndRotateUseCase) this.cropAndRotateUseCaseProvider.get(), (DetectPolygonOnPageUseCase) this.detectPolygonOnPageUseCaseProvider.get(), (IDispatchersProvider) this.dispatchersProvider.get());
    }
}
