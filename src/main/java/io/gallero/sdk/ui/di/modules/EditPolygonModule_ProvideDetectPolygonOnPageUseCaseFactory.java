package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

import j7.a_2;

import l6.e_2;

/**
 * Supplies DetectPolygonOnPageUseCase from EditPolygonModule, using a contour detector and page
 * file storage.
 */
public final class EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory implements a_2 {
    private final EditPolygonModule module;
    private final a_2 contourDetectorProvider;
    private final a_2 pageFileStorageProvider;

    public EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory(EditPolygonModule editPolygonModule, a_2 contourDetectorProvider, a_2 pageFileStorageProvider) {
        this.module = editPolygonModule;
        this.contourDetectorProvider = contourDetectorProvider;
        this.pageFileStorageProvider = pageFileStorageProvider;
    }

    public static EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory create(EditPolygonModule editPolygonModule, a_2 contourDetectorProvider, a_2 pageFileStorageProvider) {
        return new EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory(editPolygonModule, contourDetectorProvider, pageFileStorageProvider);
    }

    public static DetectPolygonOnPageUseCase provideDetectPolygonOnPageUseCase(EditPolygonModule editPolygonModule, ContourDetector contourDetector, PageFileStorage pageFileStorage) {
        return (DetectPolygonOnPageUseCase) e_2.e(editPolygonModule.provideDetectPolygonOnPageUseCase(contourDetector, pageFileStorage));
    }

    @Override // j7.a_2
    public DetectPolygonOnPageUseCase get() {
        // The contour detector is fetched before the file storage, following argument order. A
        // wrong type from either provider ends in ClassCastException, and no use case is built.
        return provideDetectPolygonOnPageUseCase(this.module, (ContourDetector) this.contourDetectorProvider.get(), (PageFileStorage) this.pageFileStorageProvider.get());
    }
}
