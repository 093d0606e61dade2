/*
 * Supplies a ComposerFactory: a SapManager is resolved eagerly while two further inputs are
 * wrapped as dagger.Lazy, so the module decides whether and when they are built. The module's
 * result is checked for null before it is returned.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesComposerFactoryFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider manager;

  private final Provider firstInput;

  private final Provider secondInput;

  /**
   * Keeps the three providers as given; firstInput and secondInput keep this order all the way
   * into the module call.
   */
  public GalleroSdkModule_ProvidesComposerFactoryFactory(GalleroSdkModule module,
      Provider manager, Provider firstInput, Provider secondInput) {
    this.module = module;
    this.manager = manager;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
  }

  /**
   * Only the manager is resolved with get() here. The other two providers go through DoubleCheck.lazy and
   * reach the module as dagger.Lazy values, not as their results.
   */
  @Override
  public ComposerFactory get() {
    return providesComposerFactory(module, (SapManager) manager.get(), DoubleCheck.lazy(firstInput), DoubleCheck.lazy(secondInput));
  }

  public static GalleroSdkModule_ProvidesComposerFactoryFactory create(GalleroSdkModule module,
      Provider manager, Provider firstInput, Provider secondInput) {
    return new GalleroSdkModule_ProvidesComposerFactoryFactory(module, manager, firstInput, secondInput);
  }

  /**
   * Each DoubleCheck.lazy wrapper calls its provider at most once, on its own first get(), and
   * hands back that same value on later calls.
   */
  public static ComposerFactory providesComposerFactory(GalleroSdkModule module, SapManager manager,
      dagger.Lazy firstInput, dagger.Lazy secondInput) {
    return (ComposerFactory) Preconditions.checkNotNullFromProvides(module.providesComposerFactory(manager, firstInput, secondInput));
  }
}
