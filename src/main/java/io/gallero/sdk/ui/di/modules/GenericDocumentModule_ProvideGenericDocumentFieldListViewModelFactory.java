package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.k0_2;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession;

import j7.a_2;

import l6.e_2;

/**
 * Supplies the field list view model from the scanning session and a result repository, each taken
 * from its provider on every get().
 */
public final class GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory implements a_2 {
    private final GenericDocumentModule module;
    private final a_2 scanningSessionProvider;
    private final a_2 resultRepositoryProvider;

    public GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory(GenericDocumentModule genericDocumentModule, a_2 scanningSessionProvider, a_2 resultRepositoryProvider) {
        this.module = genericDocumentModule;
        this.scanningSessionProvider = scanningSessionProvider;
        this.resultRepositoryProvider = resultRepositoryProvider;
    }

    public static GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory create(GenericDocumentModule genericDocumentModule, a_2 scanningSessionProvider, a_2 resultRepositoryProvider) {
        return new GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory(genericDocumentModule, scanningSessionProvider, resultRepositoryProvider);
    }

    /**
     * The repository parameter is typed ResultRepository<Object>. The value handed to the module
     * goes through e_2.e and is cast to k0_2.
     */
    public static k0_2 provideGenericDocumentFieldListViewModel(GenericDocumentModule genericDocumentModule, GenericDocumentScanningSession genericDocumentScanningSession, ResultRepository<Object> resultRepository) {
        return (k0_2) e_2.e(genericDocumentModule.provideGenericDocumentFieldListViewModel(genericDocumentScanningSession, resultRepository));
    }

    @Override // j7.a_2
    public k0_2 get() {
        // The session is fetched first and the repository second. The raw ResultRepository cast
        // checks only the class, so a repository with another type parameter passes here and fails
        // only where its values are used.
        return provideGenericDocumentFieldListViewModel(this.module, (GenericDocumentScanningSession) this.scanningSessionProvider.get(), (ResultRepository) this.resultRepositoryProvider.get());
    }
}
