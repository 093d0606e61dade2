/*
 * Supplies a CheckRecognizer to the dependency graph: get() resolves a SapManager and an
 * ImageProcessor from the two stored providers and hands them to the module's
 * providesCheckRecognizer, whose result must be non-null.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesCheckRecognizerFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider manager;

  private final Provider processor;

  /**
   * Only stores the references; no provider is resolved until get() runs.
   */
  public GalleroSdkModule_ProvidesCheckRecognizerFactory(GalleroSdkModule module,
      Provider manager, Provider processor) {
    this.module = module;
    this.manager = manager;
    this.processor = processor;
  }

  @Override
  public CheckRecognizer get() {
    return providesCheckRecognizer(module, (SapManager) manager.get(), (ImageProcessor) processor.get());
  }

  public static GalleroSdkModule_ProvidesCheckRecognizerFactory create(GalleroSdkModule module,
      Provider manager, Provider processor) {
    return new GalleroSdkModule_ProvidesCheckRecognizerFactory(module, manager, processor);
  }

  /**
   * Static path used when both dependencies are already in hand; checkNotNullFromProvides rejects
   * a null from the module instead of returning it.
   */
  public static CheckRecognizer providesCheckRecognizer(GalleroSdkModule module, SapManager manager,
      ImageProcessor processor) {
    return (CheckRecognizer) Preconditions.checkNotNullFromProvides(module.providesCheckRecognizer(manager, processor));
  }
}
