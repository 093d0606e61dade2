package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import j7.a_2;

import l6.e_2;

/**
 * Builds a DocumentProcessor from four providers: the manager, the store strategy, the composer
 * factory and the monitor, in that order.
 */
public final class GalleroSdkModule_ProvidesDocumentProcessorFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 manager;

  private final a_2 strategy;

  private final a_2 composerFactory;

  private final a_2 monitor;

  public GalleroSdkModule_ProvidesDocumentProcessorFactory(GalleroSdkModule module,
      a_2 manager, a_2 strategy, a_2 composerFactory,
      a_2 monitor) {
    this.module = module;
    this.manager = manager;
    this.strategy = strategy;
    this.composerFactory = composerFactory;
    this.monitor = monitor;
  }

  /**
   * The monitor is cast to the raw ProcessorMonitor and passed where ProcessorMonitor<Document> is
   * expected. Its element type is never checked at runtime, so a monitor for another type is not
   * caught here.
   */
  @Override
  public DocumentProcessor get() {
    return providesDocumentProcessor(module, (SapManager) manager.get(), (DocumentStoreStrategy) strategy.get(),
        (ComposerFactory) composerFactory.get(), (ProcessorMonitor) monitor.get());
  }

  public static GalleroSdkModule_ProvidesDocumentProcessorFactory create(GalleroSdkModule module,
      a_2 manager, a_2 strategy, a_2 composerFactory,
      a_2 monitor) {
    return new GalleroSdkModule_ProvidesDocumentProcessorFactory(module, manager, strategy, composerFactory, monitor);
  }

  public static DocumentProcessor providesDocumentProcessor(GalleroSdkModule module,
      SapManager manager, DocumentStoreStrategy strategy, ComposerFactory composerFactory,
      ProcessorMonitor<Document> monitor) {
    return (DocumentProcessor) e_2.e(module.providesDocumentProcessor(manager, strategy, composerFactory, monitor));
  }
}
