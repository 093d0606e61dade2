/*
 * Wires the medical-certificate camera screen. One provider selects, from the multibound set of
 * result repositories, the one that accepts MedicalCertificateRecognizerResult. The other feeds
 * that repository, together with the recognizer and a dispatchers provider, into a
 * MedicalCertificateCameraViewModel registered in the ViewModel map under its class key.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel

@Module
class MedicalCertificateCameraViewModule {

    @PerFragment
    @Provides
    internal fun provideMedicalCertificateRecognizerResultRepository(
        repositories: Set<
                @JvmSuppressWildcards
                ResultRepository<Any>
                >
    ): ResultRepository<Any> {
        // Fails with NoSuchElementException if no repository in the set accepts
        // MedicalCertificateRecognizerResult; with several matches, the set's iteration order
        // decides.
        return repositories.first { it.getAcceptedType() == MedicalCertificateRecognizerResult::class.java }
    }

    @PerFragment
    @IntoMap
    @Provides
    @ViewModelKey(value = MedicalCertificateCameraViewModel::class)
    fun provideMedicalCertificateRecognizerViewModel(
        medicalCertificateRecognizer: MedicalCertificateRecognizer,
        dispatchersProvider: IDispatchersProvider,
        mcScannerResultRepository: ResultRepository<Any>,
        ): ViewModel {
        return MedicalCertificateCameraViewModel(
            medicalCertificateRecognizer,
            dispatchersProvider,
            mcScannerResultRepository as ResultRepository<MedicalCertificateRecognizerResult>
        )
    }
}
