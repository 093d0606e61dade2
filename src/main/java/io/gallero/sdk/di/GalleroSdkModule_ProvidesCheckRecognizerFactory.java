package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.process.ImageProcessor;

import j7.a_2;

import l6.e_2;

/**
 * Builds a CheckRecognizer from a SapManager provider and an ImageProcessor provider.
 */
public final class GalleroSdkModule_ProvidesCheckRecognizerFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 manager;

  private final a_2 processor;

  public GalleroSdkModule_ProvidesCheckRecognizerFactory(GalleroSdkModule module,
      a_2 manager, a_2 processor) {
    this.module = module;
    this.manager = manager;
    this.processor = processor;
  }

  /**
   * The manager is resolved before the processor on every call. A mismatched provider shows up
   * here as a ClassCastException, not at construction.
   */
  @Override
  public CheckRecognizer get() {
    return providesCheckRecognizer(module, (SapManager) manager.get(), (ImageProcessor) processor.get());
  }

  public static GalleroSdkModule_ProvidesCheckRecognizerFactory create(GalleroSdkModule module,
      a_2 manager, a_2 processor) {
    return new GalleroSdkModule_ProvidesCheckRecognizerFactory(module, manager, processor);
  }

  public static CheckRecognizer providesCheckRecognizer(GalleroSdkModule module, SapManager manager,
      ImageProcessor processor) {
    return (CheckRecognizer) e_2.e(module.providesCheckRecognizer(manager, processor));
  }
}
