/*
 * Supplies a ProcessorMonitor of Document by resolving a DocumentStoreStrategy and handing it to
 * the module's providesDocumentProcessorMonitor.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider strategy;

  public GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory(GalleroSdkModule module,
      Provider strategy) {
    this.module = module;
    this.strategy = strategy;
  }

  /**
   * Resolves the strategy anew on every call; the result comes from the static method below.
   */
  @Override
  public ProcessorMonitor<Document> get() {
    return providesDocumentProcessorMonitor(module, (DocumentStoreStrategy) strategy.get());
  }

  public static GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory create(
      GalleroSdkModule module, Provider strategy) {
    return new GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory(module, strategy);
  }

  /**
   * The null-checked result is cast to the raw ProcessorMonitor and returned as
   * ProcessorMonitor<Document> through an unchecked conversion, so no element type is checked at
   * runtime.
   */
  public static ProcessorMonitor<Document> providesDocumentProcessorMonitor(
      GalleroSdkModule module, DocumentStoreStrategy strategy) {
    return (ProcessorMonitor) Preconditions.checkNotNullFromProvides(module.providesDocumentProcessorMonitor(strategy));
  }
}
