/*
 * Supplies a DetectPolygonOnPageUseCase that EditPolygonModule builds from a ContourDetector and a
 * PageFileStorage. Each get() pulls one value from each raw provider, casts it and forwards both
 * to the static provide method, which calls the module. Nothing is kept between calls.
 */
package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory implements Provider {
    private final EditPolygonModule module;
    private final Provider contourDetectorProvider;
    /**
     * Raw provider whose Object result is cast to PageFileStorage in get(). A mis-typed binding
     * fails there with ClassCastException.
     */
    private final Provider pageFileStorageProvider;

    public EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory(EditPolygonModule editPolygonModule, Provider contourDetectorProvider, Provider pageFileStorageProvider) {
        this.module = editPolygonModule;
        this.contourDetectorProvider = contourDetectorProvider;
        this.pageFileStorageProvider = pageFileStorageProvider;
    }

    public static EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory create(EditPolygonModule editPolygonModule, Provider contourDetectorProvider, Provider pageFileStorageProvider) {
        return new EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory(editPolygonModule, contourDetectorProvider, pageFileStorageProvider);
    }

    public static DetectPolygonOnPageUseCase provideDetectPolygonOnPageUseCase(EditPolygonModule editPolygonModule, ContourDetector contourDetector, PageFileStorage pageFileStorage) {
        // A null result from the module becomes a NullPointerException from
        // checkNotNullFromProvides rather than a null return.
        return (DetectPolygonOnPageUseCase) Preconditions.checkNotNullFromProvides(editPolygonModule.provideDetectPolygonOnPageUseCase(contourDetector, pageFileStorage));
    }

    @Override // javax.inject.Provider
    public DetectPolygonOnPageUseCase get() {
        // The contour detector provider is queried before the page file storage provider. If the
        // first throws, the second is never called.
        return provideDetectPolygonOnPageUseCase(this.module, (ContourDetector) this.contourDetectorProvider.get(), (PageFileStorage) this.pageFileStorageProvider.get());
    }
}
