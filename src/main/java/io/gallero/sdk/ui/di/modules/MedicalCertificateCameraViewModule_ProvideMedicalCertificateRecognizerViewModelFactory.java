/*
 * Supplies the ViewModel that MedicalCertificateCameraViewModule builds from three inputs: a
 * MedicalCertificateRecognizer, an IDispatchersProvider and a ResultRepository<Object>. The
 * factory keeps the module plus one provider per input. get() draws one value from each and passes
 * them to the static provideMedicalCertificateRecognizerViewModel, which forwards them to the
 * module and rejects a null result. The order recognizer, dispatchers, repository is the same in
 * the constructor, create(), get() and the module call, so a new input has to be added in all of
 * them.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.Preconditions;

import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.result.ResultRepository;

import javax.inject.Provider;

public final class MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory
        implements Provider<ViewModel> {
    private final MedicalCertificateCameraViewModule module;

    private final Provider<MedicalCertificateRecognizer> medicalCertificateRecognizerProvider;

    private final Provider<IDispatchersProvider> dispatchersProvider;

    /**
     * Result repository input for the ViewModel, fetched from its provider on each get() and
     * passed to the module unchanged.
     */
    private final Provider<ResultRepository<Object>> mcScannerResultRepositoryProvider;

    public MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory(
            MedicalCertificateCameraViewModule module,
            Provider<MedicalCertificateRecognizer> medicalCertificateRecognizerProvider,
            Provider<IDispatchersProvider> dispatchersProvider,
            Provider<ResultRepository<Object>> mcScannerResultRepositoryProvider) {
        this.module = module;
        this.medicalCertificateRecognizerProvider = medicalCertificateRecognizerProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.mcScannerResultRepositoryProvider = mcScannerResultRepositoryProvider;
    }

    /**
     * The three providers are read in argument order each time; nothing is cached, so every call
     * builds through the module again.
     */
    @Override
    public ViewModel get() {
        return provideMedicalCertificateRecognizerViewModel(
                module,
                medicalCertificateRecognizerProvider.get(),
                dispatchersProvider.get(),
                mcScannerResultRepositoryProvider.get());
    }

    /**
     * Same as the constructor, offered so callers can build the factory through a static method.
     */
    public static MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory create(
            MedicalCertificateCameraViewModule module,
            Provider<MedicalCertificateRecognizer> medicalCertificateRecognizerProvider,
            Provider<IDispatchersProvider> dispatchersProvider,
            Provider<ResultRepository<Object>> mcScannerResultRepositoryProvider) {
        return new MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory(
                module,
                medicalCertificateRecognizerProvider,
                dispatchersProvider,
                mcScannerResultRepositoryProvider);
    }

    public static ViewModel provideMedicalCertificateRecognizerViewModel(
            MedicalCertificateCameraViewModule instance,
            MedicalCertificateRecognizer medicalCertificateRecognizer,
            IDispatchersProvider dispatchers,
            ResultRepository<Object> mcScannerResultRepository) {
        // Null from the module method becomes an exception here, so callers never see a null
        // ViewModel.
        return Preconditions.checkNotNullFromProvides(
                instance.provideMedicalCertificateRecognizerViewModel(
                        medicalCertificateRecognizer, dispatchers, mcScannerResultRepository));
    }
}
