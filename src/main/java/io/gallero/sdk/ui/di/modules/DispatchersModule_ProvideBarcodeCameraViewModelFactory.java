package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

import j7.a_2;

import l6.e_2;

/**
 * Yields an IDispatchersProvider from the module on each get call, passed through e_2.e. Nothing
 * is cached here.
 */
public final class DispatchersModule_ProvideBarcodeCameraViewModelFactory implements a_2 {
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
    return new DispatchersModule_ProvideBarcodeCameraViewModelFactory(module);
  }

  public static IDispatchersProvider provideBarcodeCameraViewModel(DispatchersModule instance) {
    return (IDispatchersProvider) e_2.e(instance.provideBarcodeCameraViewModel());
  }
}
