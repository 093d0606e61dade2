/*
 * Supplies the generic-document field list ViewModel, which GenericDocumentModule builds from a
 * GenericDocumentScanningSession and a ResultRepository<Object>. get() pulls the session and the
 * repository from two raw providers, casts them and passes them through the static
 * provideGenericDocumentFieldListViewModel to the module. Nothing is cached between calls.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory implements Provider {
    private final GenericDocumentModule module;
    private final Provider scanningSessionProvider;
    /**
     * Raw provider whose value is cast to the raw ResultRepository type. Its type argument is
     * therefore not checked at runtime, so a repository of another element type passes unnoticed
     * until it is used.
     */
    private final Provider resultRepositoryProvider;

    public GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory(GenericDocumentModule genericDocumentModule, Provider scanningSessionProvider, Provider resultRepositoryProvider) {
        this.module = genericDocumentModule;
        this.scanningSessionProvider = scanningSessionProvider;
        this.resultRepositoryProvider = resultRepositoryProvider;
    }

    public static GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory create(GenericDocumentModule genericDocumentModule, Provider scanningSessionProvider, Provider resultRepositoryProvider) {
        return new GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory(genericDocumentModule, scanningSessionProvider, resultRepositoryProvider);
    }

    /**
     * The repository parameter is typed ResultRepository<Object>. The value handed to the module
     * goes through Preconditions.checkNotNullFromProvides and is cast to ViewModel.
     */
    public static ViewModel provideGenericDocumentFieldListViewModel(GenericDocumentModule genericDocumentModule, GenericDocumentScanningSession genericDocumentScanningSession, ResultRepository<Object> resultRepository) {
        // A null from the module is turned into NullPointerException by checkNotNullFromProvides.
        return (ViewModel) Preconditions.checkNotNullFromProvides(genericDocumentModule.provideGenericDocumentFieldListViewModel(genericDocumentScanningSession, resultRepository));
    }

    @Override // javax.inject.Provider
    public ViewModel get() {
        // The session provider is queried first, then the repository provider. If the first
        // throws, the second is skipped.
        return provideGenericDocumentFieldListViewModel(this.module, (GenericDocumentScanningSession) this.scanningSessionProvider.get(), (ResultRepository) this.resultRepositoryProvider.get());
    }
}
