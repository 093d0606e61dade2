package io.gallero.sdk.di;

import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import j7.a_2;

import l6.e_2;

/**
 * Builds the document monitor from a single DocumentStoreStrategy provider.
 */
public final class GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 strategy;

  public GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory(GalleroSdkModule module,
      a_2 strategy) {
    this.module = module;
    this.strategy = strategy;
  }

  @Override
  public ProcessorMonitor<Document> get() {
    return providesDocumentProcessorMonitor(module, (DocumentStoreStrategy) strategy.get());
  }

  public static GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory create(
      GalleroSdkModule module, a_2 strategy) {
    return new GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory(module, strategy);
  }

  /**
   * The raw cast is an unchecked conversion to ProcessorMonitor<Document>. The Document type
   * argument is not verified at runtime.
   */
  public static ProcessorMonitor<Document> providesDocumentProcessorMonitor(
      GalleroSdkModule module, DocumentStoreStrategy strategy) {
    return (ProcessorMonitor) e_2.e(module.providesDocumentProcessorMonitor(strategy));
  }
}
