/*
 * Adapts DispatchersModule's method to the Provider interface, so any graph that needs an
 * IDispatchersProvider can take this factory as a dependency.
 */
package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Yields an IDispatchersProvider from the module on each get call, passed through Preconditions.checkNotNullFromProvides. Nothing
 * is cached here.
 */
public final class DispatchersModule_ProvideBarcodeCameraViewModelFactory implements Provider {
  private final DispatchersModule module;

  public DispatchersModule_ProvideBarcodeCameraViewModelFactory(DispatchersModule module) {
    this.module = module;
  }

  @Override
  public IDispatchersProvider get() {
    return provideBarcodeCameraViewModel(module);
  }

  public static DispatchersModule_ProvideBarcodeCameraViewModelFactory create(
      DispatchersModule module) {
    // Same as the constructor; the module is stored without a null check.
    return new DispatchersModule_ProvideBarcodeCameraViewModelFactory(module);
  }

  /**
   * Static path for callers that hold the module directly, with the same null check as get.
   */
  public static IDispatchersProvider provideBarcodeCameraViewModel(DispatchersModule instance) {
    return (IDispatchersProvider) Preconditions.checkNotNullFromProvides(instance.provideBarcodeCameraViewModel());
  }
}
