/*
 * Supplies the check camera ViewModel. On each get it collects a check recognizer, contour
 * detector, image processor, dispatchers provider and result repository from five providers, then
 * calls CheckModule.provideCheckCameraViewModel. The repository argument is typed
 * ResultRepository<Object> in the static method, while get passes the raw type from its provider.
 * Nothing is cached here.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.result.ResultRepository;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class CheckModule_ProvideCheckCameraViewModelFactory implements Provider {
  private final CheckModule module;

  private final Provider checkRecognizerProvider;

  private final Provider contourDetectorProvider;

  private final Provider imageProcessorProvider;

  private final Provider dispatchersProvider;

  /**
   * Its values are expected to be ResultRepository<Object>, as the static method's last parameter
   * shows.
   */
  private final Provider checkRecognizerResultRepositoryProvider;

  public CheckModule_ProvideCheckCameraViewModelFactory(CheckModule module,
      Provider checkRecognizerProvider,
      Provider contourDetectorProvider,
      Provider imageProcessorProvider,
      Provider dispatchersProvider,
      Provider checkRecognizerResultRepositoryProvider) {
    this.module = module;
    this.checkRecognizerProvider = checkRecognizerProvider;
    this.contourDetectorProvider = contourDetectorProvider;
    this.imageProcessorProvider = imageProcessorProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.checkRecognizerResultRepositoryProvider = checkRecognizerResultRepositoryProvider;
  }

  @Override
  public ViewModel get() {
    // The raw ResultRepository cast is accepted at the generic parameter through an unchecked
    // conversion. All five providers are read on every call.
    return provideCheckCameraViewModel(module, (CheckRecognizer) checkRecognizerProvider.get(), (ContourDetector) contourDetectorProvider.get(), (ImageProcessor) imageProcessorProvider.get(), (IDispatchersProvider) dispatchersProvider.get(), (ResultRepository) checkRecognizerResultRepositoryProvider.get());
  }

  public static CheckModule_ProvideCheckCameraViewModelFactory create(CheckModule module,
      Provider checkRecognizerProvider,
      Provider contourDetectorProvider,
      Provider imageProcessorProvider,
      Provider dispatchersProvider,
      Provider checkRecognizerResultRepositoryProvider) {
    // Stores the providers as given; nothing is checked until get runs.
    return new CheckModule_ProvideCheckCameraViewModelFactory(module, checkRecognizerProvider, contourDetectorProvider, imageProcessorProvider, dispatchersProvider, checkRecognizerResultRepositoryProvider);
  }

  /**
   * A null returned by the module method throws from checkNotNullFromProvides instead of being
   * returned.
   */
  public static ViewModel provideCheckCameraViewModel(CheckModule instance,
      CheckRecognizer checkRecognizer, ContourDetector detector, ImageProcessor imageProcessor,
      IDispatchersProvider dispatchersProvider,
      ResultRepository<Object> checkRecognizerResultRepository) {
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.provideCheckCameraViewModel(checkRecognizer, detector, imageProcessor, dispatchersProvider, checkRecognizerResultRepository));
  }
}
