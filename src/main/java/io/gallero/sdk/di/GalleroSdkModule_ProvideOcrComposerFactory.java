/*
 * Builds an OcrComposer from five collaborators: a blob manager, an OCR PDF renderer, a simple
 * composer, a SAP manager and OCR settings. Each is read from its Provider when get() runs and
 * passed to GalleroSdkModule.provideOcrComposer through the static helper, which rejects a null
 * result. The renderer and composer inputs have the same types that
 * GalleroSdkModule_ProvideOcrPdfRendererFactory and GalleroSdkModule_ProvideSimpleComposerFactory
 * produce.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.process.compose.OcrComposer;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideOcrComposerFactory implements Provider {
  private final GalleroSdkModule module;

  /**
   * These five Provider fields are read only in get(), once each per call, so whether instances
   * are shared depends on how those providers are scoped.
   */
  private final Provider blobManagerProvider;

  private final Provider ocrPdfRendererProvider;

  private final Provider simpleComposerProvider;

  private final Provider sapManagerProvider;

  private final Provider ocrSettingsProvider;

  public GalleroSdkModule_ProvideOcrComposerFactory(GalleroSdkModule module,
      Provider blobManagerProvider,
      Provider ocrPdfRendererProvider,
      Provider simpleComposerProvider, Provider sapManagerProvider,
      Provider ocrSettingsProvider) {
    this.module = module;
    this.blobManagerProvider = blobManagerProvider;
    this.ocrPdfRendererProvider = ocrPdfRendererProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.sapManagerProvider = sapManagerProvider;
    this.ocrSettingsProvider = ocrSettingsProvider;
  }

  @Override
  public OcrComposer get() {
    // The providers are called left to right in the module method's parameter order; a provider
    // that yields the wrong type fails here with ClassCastException.
    return provideOcrComposer(module, (BlobManager) blobManagerProvider.get(), (OcrPdfRenderer) ocrPdfRendererProvider.get(), (SimpleComposer) simpleComposerProvider.get(), (SapManager) sapManagerProvider.get(), (OcrSettings) ocrSettingsProvider.get());
  }

  public static GalleroSdkModule_ProvideOcrComposerFactory create(GalleroSdkModule module,
      Provider blobManagerProvider,
      Provider ocrPdfRendererProvider,
      Provider simpleComposerProvider, Provider sapManagerProvider,
      Provider ocrSettingsProvider) {
    return new GalleroSdkModule_ProvideOcrComposerFactory(module, blobManagerProvider, ocrPdfRendererProvider, simpleComposerProvider, sapManagerProvider, ocrSettingsProvider);
  }

  public static OcrComposer provideOcrComposer(GalleroSdkModule instance,
      BlobManager blobManager, OcrPdfRenderer renderer, SimpleComposer composer,
      SapManager sapManager, OcrSettings ocrSettings) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so this
    // method does not hand back a null composer.
    return (OcrComposer) Preconditions.checkNotNullFromProvides(instance.provideOcrComposer(blobManager, renderer, composer, sapManager, ocrSettings));
  }
}
