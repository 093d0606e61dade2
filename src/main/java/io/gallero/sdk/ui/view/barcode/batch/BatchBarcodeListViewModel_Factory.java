/*
 * Builds BatchBarcodeListViewModel instances for Dagger from three providers: a formatted barcode
 * data mapper, the barcode scanning session and a coroutine dispatchers source. create wraps the
 * providers. Each get call resolves all three and hands them to newInstance, which calls the view
 * model constructor.
 */
package io.gallero.sdk.ui.view.barcode.batch;

import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

import javax.inject.Provider;

public final class BatchBarcodeListViewModel_Factory implements Provider<BatchBarcodeListViewModel> {
  private final Provider<FormattedBarcodeDataMapper> dataMapperProvider;

  private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public BatchBarcodeListViewModel_Factory(Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.dataMapperProvider = dataMapperProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Java evaluates arguments left to right, so the mapper provider is asked first, then the
   * session provider, then the dispatchers provider. Every call builds a new view model, but its
   * dependencies may be shared, depending on provider scope.
   */
  @Override
  public BatchBarcodeListViewModel get() {
    return newInstance(dataMapperProvider.get(), barcodeScanningSessionProvider.get(), dispatchersProvider.get());
  }

  public static BatchBarcodeListViewModel_Factory create(Provider<FormattedBarcodeDataMapper> dataMapperProvider, Provider<BarcodeScanningSession> barcodeScanningSessionProvider, Provider<IDispatchersProvider> dispatchersProvider) {
    return new BatchBarcodeListViewModel_Factory(dataMapperProvider, barcodeScanningSessionProvider, dispatchersProvider);
  }

  /**
   * Static and free of providers, so code that already holds the three dependencies can build the
   * view model directly.
   */
  public static BatchBarcodeListViewModel newInstance(FormattedBarcodeDataMapper dataMapper,
      BarcodeScanningSession barcodeScanningSession, IDispatchersProvider dispatchersProvider) {
    return new BatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchersProvider);
  }
}
