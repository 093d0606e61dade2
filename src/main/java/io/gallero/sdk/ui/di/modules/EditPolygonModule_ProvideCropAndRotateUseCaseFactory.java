/*
 * Supplies a CropAndRotateUseCase by passing the PageProcessor from pageProcessorProvider to
 * EditPolygonModule on each get() call, keeping nothing between calls.
 */
package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class EditPolygonModule_ProvideCropAndRotateUseCaseFactory implements Provider {
    private final EditPolygonModule module;
    private final Provider pageProcessorProvider;

    public EditPolygonModule_ProvideCropAndRotateUseCaseFactory(EditPolygonModule editPolygonModule, Provider pageProcessorProvider) {
        this.module = editPolygonModule;
        this.pageProcessorProvider = pageProcessorProvider;
    }

    public static EditPolygonModule_ProvideCropAndRotateUseCaseFactory create(EditPolygonModule editPolygonModule, Provider pageProcessorProvider) {
        return new EditPolygonModule_ProvideCropAndRotateUseCaseFactory(editPolygonModule, pageProcessorProvider);
    }

    public static CropAndRotateUseCase provideCropAndRotateUseCase(EditPolygonModule editPolygonModule, PageProcessor pageProcessor) {
        // Dagger's checkNotNullFromProvides throws NullPointerException if the module returns
        // null, and the cast back to CropAndRotateUseCase fails with ClassCastException for any
        // other type.
        return (CropAndRotateUseCase) Preconditions.checkNotNullFromProvides(editPolygonModule.provideCropAndRotateUseCase(pageProcessor));
    }

    @Override // javax.inject.Provider
    public CropAndRotateUseCase get() {
        // The raw provider returns Object, so this PageProcessor cast is where a wrongly typed
        // binding surfaces.
        return provideCropAndRotateUseCase(this.module, (PageProcessor) this.pageProcessorProvider.get());
    }
}
