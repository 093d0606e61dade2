/*
 * Supplies the generic-document screen's dependencies. It picks the result repository for
 * GenericDocument out of the multibound set of repositories, then builds the camera and field-list
 * view models and adds each to the ViewModel map under its class key. Both view models take a
 * GenericDocumentScanningSession from the graph, and the field-list one also receives the
 * repository chosen here.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListViewModel

@Module
class GenericDocumentModule {

    @PerFragment
    internal fun provideGenericDocumentRecognizer(
        genericDocumentRecognizer: GenericDocumentRecognizer
    ): GenericDocumentRecognizer = genericDocumentRecognizer

    @PerFragment
    internal fun provideGenericDocumentSession(
        genericDocumentRecognizer: GenericDocumentRecognizer
    ): GenericDocumentScanningSession {
        return GenericDocumentScanningSession(genericDocumentRecognizer)
    }

    @Provides
    @PerFragment
    internal fun provideGenericDocumentResultRepository(
        repositories: Set<
                @JvmSuppressWildcards
                ResultRepository<Any>
                >
    ): ResultRepository<Any> {
        // first throws NoSuchElementException when no repository in the set reports
        // GenericDocument as its accepted type; with several matches, the set's iteration order
        // decides which one is returned.
        return repositories.first { it.getAcceptedType() == GenericDocument::class.java }
    }

    @Provides
    @PerFragment
    @IntoMap
    @ViewModelKey(value = GenericDocumentCameraViewModel::class)
    fun provideGenericDocumentCameraViewModel(
        scanningSession: GenericDocumentScanningSession,
        genericDocumentRecognizer: GenericDocumentRecognizer,
    ): ViewModel {
        return GenericDocumentCameraViewModel(
            scanningSession,
            genericDocumentRecognizer
        )
    }

    @Provides
    @PerFragment
    @IntoMap
    @ViewModelKey(value = GenericDocumentFieldListViewModel::class)
    fun provideGenericDocumentFieldListViewModel(
        scanningSession: GenericDocumentScanningSession,
        resultRepository: ResultRepository<Any>,
    ): ViewModel {
        // The repository arrives as ResultRepository<Any>, which is the binding produced by the
        // provider above.
        return GenericDocumentFieldListViewModel(
            scanningSession,
            resultRepository
        )
    }
}
