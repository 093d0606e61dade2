/*
 * Supplies a DocumentProcessor assembled from a SapManager, a DocumentStoreStrategy, a
 * ComposerFactory and a ProcessorMonitor. get() resolves the four providers in that order, casts
 * each, and passes them to the module, which returns the processor after a null check.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesDocumentProcessorFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider manager;

  private final Provider strategy;

  private final Provider composerFactory;

  private final Provider monitor;

  /**
   * The argument order manager, strategy, composerFactory, monitor must match get() and create,
   * since all four are raw Provider.
   */
  public GalleroSdkModule_ProvidesDocumentProcessorFactory(GalleroSdkModule module,
      Provider manager, Provider strategy, Provider composerFactory,
      Provider monitor) {
    this.module = module;
    this.manager = manager;
    this.strategy = strategy;
    this.composerFactory = composerFactory;
    this.monitor = monitor;
  }

  /**
   * The monitor value is cast to the raw ProcessorMonitor type here, while the static method
   * expects ProcessorMonitor<Document>; Java accepts this through an unchecked conversion.
   */
  @Override
  public DocumentProcessor get() {
    return providesDocumentProcessor(module, (SapManager) manager.get(), (DocumentStoreStrategy) strategy.get(),
        (ComposerFactory) composerFactory.get(), (ProcessorMonitor) monitor.get());
  }

  public static GalleroSdkModule_ProvidesDocumentProcessorFactory create(GalleroSdkModule module,
      Provider manager, Provider strategy, Provider composerFactory,
      Provider monitor) {
    return new GalleroSdkModule_ProvidesDocumentProcessorFactory(module, manager, strategy, composerFactory, monitor);
  }

  /**
   * Callers holding resolved values can skip the providers entirely; the module's result is
   * null-checked and then cast to DocumentProcessor.
   */
  public static DocumentProcessor providesDocumentProcessor(GalleroSdkModule module,
      SapManager manager, DocumentStoreStrategy strategy, ComposerFactory composerFactory,
      ProcessorMonitor<Document> monitor) {
    return (DocumentProcessor) Preconditions.checkNotNullFromProvides(module.providesDocumentProcessor(manager, strategy, composerFactory, monitor));
  }
}
