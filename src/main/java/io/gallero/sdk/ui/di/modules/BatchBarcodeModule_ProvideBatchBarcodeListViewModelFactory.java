/*
 * Supplies the batch barcode list ViewModel. Its get method resolves a data mapper, a scanning
 * session and a dispatchers provider, then passes them to
 * BatchBarcodeModule.provideBatchBarcodeListViewModel. The static method can be called directly
 * with ready instances. Nothing is cached, so repeated get calls build new view models unless the
 * caller scopes this provider.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory implements Provider {
  private final BatchBarcodeModule module;

  /**
   * Raw Provider fields; get casts each value to the parameter type of the module method.
   */
  private final Provider dataMapperProvider;

  private final Provider barcodeScanningSessionProvider;

  private final Provider dispatchersProvider;

  public BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory(BatchBarcodeModule module,
      Provider dataMapperProvider,
      Provider barcodeScanningSessionProvider,
      Provider dispatchersProvider) {
    this.module = module;
    this.dataMapperProvider = dataMapperProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // All three providers are read on every call, in the order of the module method's parameters.
    return provideBatchBarcodeListViewModel(module, (FormattedBarcodeDataMapper) dataMapperProvider.get(), (BarcodeScanningSession) barcodeScanningSessionProvider.get(), (IDispatchersProvider) dispatchersProvider.get());
  }

  public static BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory create(
      BatchBarcodeModule module, Provider dataMapperProvider,
      Provider barcodeScanningSessionProvider,
      Provider dispatchersProvider) {
    // Stores the arguments unchanged, with no null checks.
    return new BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory(module, dataMapperProvider, barcodeScanningSessionProvider, dispatchersProvider);
  }

  /**
   * A null view model from the module is rejected by checkNotNullFromProvides.
   */
  public static ViewModel provideBatchBarcodeListViewModel(BatchBarcodeModule instance,
      FormattedBarcodeDataMapper mapper, BarcodeScanningSession barcodeScanningSession,
      IDispatchersProvider dispatchersProvider) {
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.provideBatchBarcodeListViewModel(mapper, barcodeScanningSession, dispatchersProvider));
  }
}
