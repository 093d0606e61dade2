/*
 * Supplies the ViewModelProvider.Factory that ViewModelFactoryModule builds from a map of
 * ViewModel classes to providers. get() obtains the map and passes it with the module to the
 * static bindViewModelFactory, which delegates and rejects a null result. The other factories in
 * this package each implement Provider<ViewModel>, the value type of that map.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryModule_BindViewModelFactoryFactory implements Provider<ViewModelProvider.Factory> {
  private final ViewModelFactoryModule module;

  /**
   * Map from ViewModel class to a Provider<ViewModel>; the map is read fresh from this provider on
   * every get().
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider;

  public ViewModelFactoryModule_BindViewModelFactoryFactory(ViewModelFactoryModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
    this.module = module;
    this.providersProvider = providersProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    return bindViewModelFactory(module, providersProvider.get());
  }

  public static ViewModelProvider.Factory bindViewModelFactory(ViewModelFactoryModule instance,
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers) {
    return Preconditions.checkNotNullFromProvides(instance.bindViewModelFactory(providers));
  }

  public static ViewModelFactoryModule_BindViewModelFactoryFactory create(ViewModelFactoryModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
    return new ViewModelFactoryModule_BindViewModelFactoryFactory(module, providersProvider);
  }
}
