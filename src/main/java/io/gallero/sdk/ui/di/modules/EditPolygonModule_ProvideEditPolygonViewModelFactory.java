/*
 * Supplies the edit-polygon ViewModel, which EditPolygonModule builds from a CropAndRotateUseCase,
 * a DetectPolygonOnPageUseCase and an IDispatchersProvider. get() draws one value from each of
 * three raw providers, casts it to the expected type and passes all three to the static
 * provideEditPolygonViewModel, which calls the module. Nothing is cached, so every get() reaches
 * the module again.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class EditPolygonModule_ProvideEditPolygonViewModelFactory implements Provider {
    /**
     * Stored as given, with no null check. A null module surfaces as NullPointerException only
     * when get() runs.
     */
    private final EditPolygonModule module;
    /**
     * Raw providers: their get() returns Object, so the casts in get() are the point where a
     * mis-typed binding fails.
     */
    private final Provider cropAndRotateUseCaseProvider;
    private final Provider detectPolygonOnPageUseCaseProvider;
    private final Provider dispatchersProvider;

    public EditPolygonModule_ProvideEditPolygonViewModelFactory(EditPolygonModule editPolygonModule, Provider cropAndRotateUseCaseProvider, Provider detectPolygonOnPageUseCaseProvider, Provider dispatchersProvider) {
        this.module = editPolygonModule;
        this.cropAndRotateUseCaseProvider = cropAndRotateUseCaseProvider;
        this.detectPolygonOnPageUseCaseProvider = detectPolygonOnPageUseCaseProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    public static EditPolygonModule_ProvideEditPolygonViewModelFactory create(EditPolygonModule editPolygonModule, Provider cropAndRotateUseCaseProvider, Provider detectPolygonOnPageUseCaseProvider, Provider dispatchersProvider) {
        return new EditPolygonModule_ProvideEditPolygonViewModelFactory(editPolygonModule, cropAndRotateUseCaseProvider, detectPolygonOnPageUseCaseProvider, dispatchersProvider);
    }

    /**
     * The module's result is passed through Preconditions.checkNotNullFromProvides and cast to ViewModel. A result of another type fails
     * with ClassCastException at this point rather than in the caller.
     */
    public static ViewModel provideEditPolygonViewModel(EditPolygonModule editPolygonModule, CropAndRotateUseCase cropAndRotateUseCase, DetectPolygonOnPageUseCase detectPolygonOnPageUseCase, IDispatchersProvider iDispatchersProvider) {
        // When the module returns null, checkNotNullFromProvides throws NullPointerException.
        return (ViewModel) Preconditions.checkNotNullFromProvides(editPolygonModule.provideEditPolygonViewModel(cropAndRotateUseCase, detectPolygonOnPageUseCase, iDispatchersProvider));
    }

    @Override // javax.inject.Provider
    public ViewModel get() {
        // Providers are called left to right, crop-and-rotate first and dispatchers last. An
        // exception from one skips the remaining providers and the module call.
        return provideEditPolygonViewModel(this.module, (CropAndRotateUseCase) this.cropAndRotateUseCaseProvider.get(), (DetectPolygonOnPageUseCase) this.detectPolygonOnPageUseCaseProvider.get(), (IDispatchersProvider) this.dispatchersProvider.get());
    }
}
