/*
 * Supplies a ResultRepository<Object> by passing a set of ResultRepository<Object> from
 * repositoriesProvider to GenericDocumentModule, which returns one repository given that set.
 * Nothing is cached, so every get() asks the module again.
 */
package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.ui.result.ResultRepository;

import javax.inject.Provider;

import java.util.Set;

import dagger.internal.Preconditions;

public final class GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory implements Provider {
    private final GenericDocumentModule module;
    private final Provider repositoriesProvider;

    public GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory(GenericDocumentModule genericDocumentModule, Provider repositoriesProvider) {
        this.module = genericDocumentModule;
        this.repositoriesProvider = repositoriesProvider;
    }

    public static GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory create(GenericDocumentModule genericDocumentModule, Provider repositoriesProvider) {
        return new GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory(genericDocumentModule, repositoriesProvider);
    }

    public static ResultRepository<Object> provideGenericDocumentResultRepository$rtu_ui_bundle_release(GenericDocumentModule genericDocumentModule, Set<ResultRepository<Object>> set) {
        // The cast is to the raw ResultRepository, so the element type is unchecked.
        // checkNotNullFromProvides throws NullPointerException when the module returns null.
        return (ResultRepository) Preconditions.checkNotNullFromProvides(genericDocumentModule.provideGenericDocumentResultRepository$rtu_ui_bundle_release(set));
    }

    @Override // javax.inject.Provider
    public ResultRepository<Object> get() {
        // The provider's value is cast to a raw Set. Its elements are not checked here and would
        // only fail where the module uses them.
        return provideGenericDocumentResultRepository$rtu_ui_bundle_release(this.module, (Set) this.repositoriesProvider.get());
    }
}
