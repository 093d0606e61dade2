package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;

import j7.a_2;

import l6.c_2;
import l6.e_2;

/**
 * Builds a ComposerFactory from a SapManager provider and two further providers.
 */
public final class GalleroSdkModule_ProvidesComposerFactoryFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 manager;

  private final a_2 firstInput;

  private final a_2 secondInput;

  public GalleroSdkModule_ProvidesComposerFactoryFactory(GalleroSdkModule module,
      a_2 manager, a_2 firstInput, a_2 secondInput) {
    this.module = module;
    this.manager = manager;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
  }

  /**
   * Only the manager is resolved with get() here. The other two providers go through c_2.a and
   * reach the module as k6.a_2 values, not as their results.
   */
  @Override
  public ComposerFactory get() {
    return providesComposerFactory(module, (SapManager) manager.get(), c_2.a(firstInput), c_2.a(secondInput));
  }

  public static GalleroSdkModule_ProvidesComposerFactoryFactory create(GalleroSdkModule module,
      a_2 manager, a_2 firstInput, a_2 secondInput) {
    return new GalleroSdkModule_ProvidesComposerFactoryFactory(module, manager, firstInput, secondInput);
  }

  public static ComposerFactory providesComposerFactory(GalleroSdkModule module, SapManager manager,
      k6.a_2 firstInput, k6.a_2 secondInput) {
    return (ComposerFactory) e_2.e(module.providesComposerFactory(manager, firstInput, secondInput));
  }
}
