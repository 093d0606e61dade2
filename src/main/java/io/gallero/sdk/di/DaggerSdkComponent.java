/*
 * Assembles the SDK's object graph behind the SdkComponent interface from three modules. Builder
 * collects an AndroidModule and an SdkStorageModule, both required, plus an optional
 * GalleroSdkModule, and build() constructs SdkComponentImpl. Its initialize() chains module
 * factories into Provider fields. Some are wrapped in DoubleCheck.provider, so they yield one
 * shared instance per component; the others call their module method on every get(). Most public
 * accessors do not go through those fields. They call the static module methods directly,
 * rebuilding intermediates such as DocumentStoreStrategy and BlobManager on each call, while
 * reading shared singletons like SapManager, SharedPreferences and ImageProcessor from the
 * memoized providers.
 */
package io.gallero.sdk.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;
import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor;
import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.connectivity.BlobsStorage;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.DraftPageProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer_Factory;
import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.ocr.process.TextRecognition;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.DraftPageFileStorage;
import io.gallero.sdk.persistence.DraftPageStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.process.BlurEstimator;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.process.PDFRenderer;
import io.gallero.sdk.process.compose.P2ComposerFactory_Factory;
import io.gallero.sdk.textorientation.TextOrientationScanner;
import io.gallero.sdk.tiff.TIFFWriter;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;
import io.gallero.sdk.util.device.DeviceUtils_Factory;

import javax.inject.Provider;

import java.util.Set;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import multipleobjects.MultipleObjectsDetector;

/**
 * The private constructor means components are obtained only through builder().
 */
public final class DaggerSdkComponent {
  private DaggerSdkComponent() {}

  /**
   * Each call returns a fresh Builder with no modules set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every DoubleCheck-wrapped field below is a per-instance cache, so two SdkComponentImpl objects
   * hand out distinct SapManager, SharedPreferences and other singletons.
   */
  private static final class SdkComponentImpl implements SdkComponent {
    private final GalleroSdkModule galleroSdkModule;

    private final SdkComponentImpl sdkComponentImpl = this;

    /**
     * Memoized in initialize(), so every get() returns the Application from the first call;
     * SapManager, blobStoreStrategy() and provideBarcodeFileStorage() all read it.
     */
    private Provider<Application> applicationProvider;

    /**
     * One SapManager per component; the recognizer, scanner, renderer and document processor
     * accessors all pass this provider's value, so they share it.
     */
    private Provider<SapManager> provideSapManagerProvider;

    private Provider<Context> provideContextProvider;

    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    /**
     * Not memoized, so each get() calls the module method again; only the composer, OCR renderer
     * and text recognizer providers wired in initialize() read it, while accessors call
     * documentStoreStrategy() instead.
     */
    private Provider<DocumentStoreStrategy> provideDocumentStoreStrategyProvider;

    /**
     * Not memoized; the storage processor providers read it, but the accessors call the static
     * providesContourDetector directly.
     */
    private Provider<ContourDetector> providesContourDetectorProvider;

    private Provider<PageStorageSettings> providePageStorageSettingsProvider;

    private Provider<PageStorage> providePageStorageProvider;

    private Provider<BlobStoreStrategy> providesBlobStoreStrategyProvider;

    private Provider<AssetManager> provideAssetManagerProvider;

    private Provider<BlobsStorage> providesBlobsStorageProvider;

    private Provider<BlobFactory> providesBlobFactoryProvider;

    private Provider<BlobManager> providesBlobManagerProvider;

    /**
     * Memoized, so imageProcessor(), checkRecognizer(), the page and draft page processors and
     * both storage processors receive the same ImageProcessor.
     */
    private Provider<ImageProcessor> providesImageProcessorProvider;

    private Provider<FileIOProcessor> provideFileIOProcessorProvider;

    private Provider<ImageFileIOProcessor> provideImageFileIOProcessorProvider;

    private Provider<PageStorageProcessor> providesPageStorageProcessorProvider;

    /**
     * Memoized; pdfPagesExtractor(), simpleComposer(), pageProcessor(),
     * businessCardsImageProcessor() and providePageFileStorage() all share this one
     * PageFileStorage.
     */
    private Provider<PageFileStorage> providePageFileStorageProvider;

    private Provider<ComposerCache> provideComposerCacheProvider;

    private Provider<SimpleComposer> provideSimpleComposerProvider;

    /**
     * This and the other untyped Provider fields return Object from get(), so any direct reader
     * must cast, as resultStorages() does.
     */
    private Provider provideJpegComposerProvider;

    /**
     * Read only through DoubleCheck.lazy in composerFactory(), so its get() is deferred until the
     * composer factory asks for it.
     */
    private Provider provideBaseComposerFactoryProvider;

    private Provider deviceUtilsProvider;

    private Provider providesBitmapBinarizerProvider;

    private Provider imageProcessorBitmapBinarizerProvider;

    private Provider provideOcrPdfRendererProvider;

    private Provider provideOcrSettingsProvider;

    private Provider provideOcrComposerProvider;

    /**
     * Like the base composer factory, reached only through a Lazy in composerFactory().
     */
    private Provider p2ComposerFactoryProvider;

    private Provider<DraftPageStorage> provideDraftPageStorageProvider;

    private Provider<DraftPageStorageProcessor> providesDraftPageStorageProcessorProvider;

    private Provider<DraftPageFileStorage> provideDraftPageFileStorageProvider;

    /**
     * Reached only through the Lazy that textRecognition() creates.
     */
    private Provider provideTextRecognizerFactoryProvider;

    /**
     * These three storage providers are memoized in initialize(), so every result repository is
     * handed the same three storage objects.
     */
    private Provider provideGenericDocumentResultStorageProvider;

    private Provider provideMedicalCertificateRecognizerResultStorageProvider;

    private Provider provideCheckRecognizerResultStorageProvider;

    /**
     * Only galleroSdkModule is kept as a field, because the on-demand accessors below pass it to
     * static factory methods. The other two modules are used only while initialize() wires the
     * providers.
     */
    private SdkComponentImpl(AndroidModule androidModuleParam,
        GalleroSdkModule galleroSdkModuleParam, SdkStorageModule sdkStorageModuleParam) {
      this.galleroSdkModule = galleroSdkModuleParam;
      // Runs before the constructor returns, so every Provider field is assigned before any
      // accessor can dereference it.
      initialize(androidModuleParam, galleroSdkModuleParam, sdkStorageModuleParam);

    }

    /**
     * Each call builds its own DocumentStoreStrategy but uses the component's single
     * SharedPreferences.
     */
    private CombinedDocumentDraftExtractor combinedDocumentDraftExtractor() {
      return GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory.provideCombinedDocumentDraftExtractor(galleroSdkModule, documentStoreStrategy(), provideSharedPreferencesProvider.get());
    }

    private MultipleDocumentsDraftExtractor multipleDocumentsDraftExtractor() {
      return GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory.provideMultipleDocumentsDraftExtractor(galleroSdkModule, provideSharedPreferencesProvider.get());
    }

    private DocumentDraftExtractor documentDraftExtractor() {
      // Both extractors are built eagerly on every call; only the combined one receives a
      // DocumentStoreStrategy.
      return GalleroSdkModule_ProvidesDocumentDraftExtractorFactory.providesDocumentDraftExtractor(galleroSdkModule, combinedDocumentDraftExtractor(), multipleDocumentsDraftExtractor());
    }

    private ProcessorMonitor documentProcessorMonitor() {
      // The monitor gets its own DocumentStoreStrategy, separate from the one passed beside it in
      // documentProcessor().
      return GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory.providesDocumentProcessorMonitor(galleroSdkModule, documentStoreStrategy());
    }

    @Override
    public DocumentProcessor documentProcessor() {
      // Arguments are evaluated left to right, and documentProcessorMonitor() builds a second
      // strategy, so one call invokes provideDocumentStoreStrategy twice. composerFactory()
      // supplies lazy composer graphs.
      return GalleroSdkModule_ProvidesDocumentProcessorFactory.providesDocumentProcessor(galleroSdkModule, provideSapManagerProvider.get(), documentStoreStrategy(), composerFactory(), documentProcessorMonitor());
    }

    @Override
    public DraftPageProcessor draftPageProcessor() {
      // The ContourDetector comes from the static module method, not the field provider. The draft
      // page file storage and ImageProcessor are the memoized instances.
      return GalleroSdkModule_ProvidesDraftPageProcessorFactory.providesDraftPageProcessor(galleroSdkModule, provideDraftPageFileStorageProvider.get(), GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule), providesImageProcessorProvider.get());
    }

    @Override
    public BlurEstimator blurEstimator() {
      return GalleroSdkModule_ProvidesBlurEstimatorFactory.providesBlurEstimator(galleroSdkModule, provideSapManagerProvider.get());
    }

    @Override
    public CheckRecognizer checkRecognizer() {
      return GalleroSdkModule_ProvidesCheckRecognizerFactory.providesCheckRecognizer(galleroSdkModule, provideSapManagerProvider.get(), providesImageProcessorProvider.get());
    }

    @Override
    public Cleaner cleaner() {
      // Both storage processors are rebuilt through the public accessors, each with a fresh
      // ContourDetector, while PageStorage, its settings and the IO processors inside them are
      // memoized.
      return GalleroSdkModule_ProvideCleanerFactory.provideCleaner(galleroSdkModule, documentStoreStrategy(), providePageStorageProcessor(), provideDraftPageStorageProcessor());
    }

    /**
     * Every call invokes the module again, with the shared Context and SharedPreferences.
     */
    private DocumentStoreStrategy documentStoreStrategy() {
      return GalleroSdkModule_ProvideDocumentStoreStrategyFactory.provideDocumentStoreStrategy(galleroSdkModule, provideContextProvider.get(), provideSharedPreferencesProvider.get());
    }

    @Override
    public PdfPagesExtractor pdfPagesExtractor() {
      return GalleroSdkModule_ProvidePdfImporterFactory.providePdfImporter(galleroSdkModule, providePageFileStorageProvider.get(), provideFileIOProcessorProvider.get());
    }

    @Override
    public PDFRenderer pdfRenderer() {
      // Worked count: one call builds six DocumentStoreStrategy values. One comes through
      // documentDraftExtractor(), two through documentProcessor(), one passed directly, one inside
      // simpleComposer() and one inside cleaner().
      return GalleroSdkModule_PdfRendererFactory.pdfRenderer(galleroSdkModule, provideContextProvider.get(), provideFileIOProcessorProvider.get(), documentDraftExtractor(), documentProcessor(), documentStoreStrategy(), simpleComposer(), cleaner(), provideSapManagerProvider.get());
    }

    private Set resultStorages() {
      // The three providers are memoized, so every call yields a set over the same three
      // instances. Casts are needed because the fields are raw; 3 is the expected size.
      return SetBuilder.<ResultStorage>newSetBuilder(3).add((ResultStorage) provideGenericDocumentResultStorageProvider.get()).add((ResultStorage) provideMedicalCertificateRecognizerResultStorageProvider.get()).add((ResultStorage) provideCheckRecognizerResultStorageProvider.get()).build();
    }

    private ResultRepository genericDocumentResultRepository() {
      // Each repository gets its own set object, but the sets hold the same storages, so results
      // stored through one are kept in shared storage objects.
      return GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory.provideGenericDocumentResultRepository(galleroSdkModule, resultStorages());
    }

    private ResultRepository medicalCertificateResultRepository() {
      return GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory.provideMedicalCertificateRecognizerResultRepository(galleroSdkModule, resultStorages());
    }

    private ResultRepository checkRecognizerResultRepository() {
      return GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory.provideCheckRecognizerResultRepository(galleroSdkModule, resultStorages());
    }

    private SimpleComposer simpleComposer() {
      // A fresh ComposerCache and DocumentStoreStrategy per call; only the PageFileStorage and
      // FileIOProcessor are shared.
      return GalleroSdkModule_ProvideSimpleComposerFactory.provideSimpleComposer(galleroSdkModule, documentStoreStrategy(), providePageFileStorageProvider.get(), composerCache(), provideFileIOProcessorProvider.get());
    }

    @Override
    public TIFFWriter tiffWriter() {
      return GalleroSdkModule_ProvidesTiffWriterFactory.providesTiffWriter(galleroSdkModule, provideFileIOProcessorProvider.get());
    }

    @Override
    public BusinessCardsImageProcessor businessCardsImageProcessor() {
      // ocrRecogniser() and textOrientationScanner() each call blobManger(), so one call builds
      // two BlobManagers and four BlobStoreStrategy values. pageProcessor() adds a fresh
      // ContourDetector.
      return GalleroSdkModule_ProvidesBusinessCardsProcessorFactory.providesBusinessCardsProcessor(galleroSdkModule, ocrRecogniser(), providePageFileStorageProvider.get(), pageProcessor(), textOrientationScanner());
    }

    @Override
    public HealthInsuranceCardScanner hicScanner() {
      // Like the other scanner accessors, this pairs the shared SapManager with a newly built
      // BlobManager on every call.
      return GalleroSdkModule_ProvidesHICScannerFactory.providesHICScanner(galleroSdkModule, provideSapManagerProvider.get(), blobManger());
    }

    @Override
    public MedicalCertificateRecognizer mcRecognizer() {
      return GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory.providesMedicalCertificateRecognizer(galleroSdkModule, provideSapManagerProvider.get(), blobManger());
    }

    @Override
    public MRZScanner mrzScanner() {
      return GalleroSdkModule_ProvidesMRZScannerFactory.providesMRZScanner(galleroSdkModule, provideSapManagerProvider.get(), blobManger());
    }

    @Override
    public OpticalCharacterRecognizer ocrRecogniser() {
      // Calls the static method of GalleroSdkModule_OcrRecogniserFactory directly with freshly
      // built TextRecognition and BlobManager values, instead of constructing that factory.
      return GalleroSdkModule_OcrRecogniserFactory.ocrRecogniser(galleroSdkModule, provideContextProvider.get(), provideSapManagerProvider.get(), textRecognition(), blobManger());
    }

    @Override
    public TextOrientationScanner textOrientationScanner() {
      return GalleroSdkModule_TextOrientationRecognizerFactory.textOrientationRecognizer(galleroSdkModule, provideSapManagerProvider.get(), blobManger());
    }

    private BlobStoreStrategy blobStoreStrategy() {
      // Uses the Application rather than provideContext(), matching
      // providesBlobStoreStrategyProvider in initialize().
      return GalleroSdkModule_ProvidesBlobStoreStrategyFactory.providesBlobStoreStrategy(galleroSdkModule, applicationProvider.get(), provideSharedPreferencesProvider.get());
    }

    private BlobsStorage blobsStorage() {
      return GalleroSdkModule_ProvidesBlobsStorageFactory.providesBlobsStorage(galleroSdkModule, provideSharedPreferencesProvider.get());
    }

    @Override
    public BlobFactory blobFactory() {
      // Builds its own BlobStoreStrategy and BlobsStorage on each call; only the AssetManager is
      // shared.
      return GalleroSdkModule_ProvidesBlobFactoryFactory.providesBlobFactory(galleroSdkModule, blobStoreStrategy(), blobsStorage(), provideAssetManagerProvider.get());
    }

    @Override
    public BlobManager blobManger() {
      // Two BlobStoreStrategy values per call: one passed here directly and one built inside
      // blobFactory().
      return GalleroSdkModule_ProvidesBlobManagerFactory.providesBlobManager(galleroSdkModule, blobStoreStrategy(), provideAssetManagerProvider.get(), blobFactory());
    }

    private ComposerCache composerCache() {
      return GalleroSdkModule_ProvideComposerCacheFactory.provideComposerCache(galleroSdkModule, provideContextProvider.get());
    }

    private ComposerFactory composerFactory() {
      // DoubleCheck.lazy calls the wrapped provider's get() on the Lazy's first get() and returns
      // that value afterwards, so neither composer graph is built unless used. Each
      // composerFactory() call makes new Lazy objects, so nothing is cached across calls.
      return GalleroSdkModule_ProvidesComposerFactoryFactory.providesComposerFactory(galleroSdkModule, provideSapManagerProvider.get(), DoubleCheck.lazy(provideBaseComposerFactoryProvider), DoubleCheck.lazy(p2ComposerFactoryProvider));
    }

    private TextRecognition textRecognition() {
      // The text recognizer factory is resolved only on the Lazy's first get(), and a new Lazy is
      // made per call.
      return GalleroSdkModule_ProvidesTextRecognitionFactory.providesTextRecognition(galleroSdkModule, provideSapManagerProvider.get(), DoubleCheck.lazy(provideTextRecognizerFactoryProvider));
    }

    /**
     * Order matters: each create() receives the field values current at that moment. A field must
     * therefore be assigned before any line that passes it, or that factory would capture null.
     * For example, applicationProvider precedes SapManager, and PageStorageSettings precedes both
     * page storages.
     */
    private void initialize(final AndroidModule androidModuleParam,
        final GalleroSdkModule galleroSdkModuleParam,
        final SdkStorageModule sdkStorageModuleParam) {
      this.applicationProvider = DoubleCheck.provider(AndroidModule_ProvidesApplicationFactory.create(androidModuleParam));
      // Needs applicationProvider from the line above.
      this.provideSapManagerProvider = DoubleCheck.provider(GalleroSdkModule_ProvidesSapManagerFactory.create(galleroSdkModuleParam, applicationProvider));
      this.provideContextProvider = DoubleCheck.provider(AndroidModule_ProvidesContextFactory.create(androidModuleParam));
      this.provideSharedPreferencesProvider = DoubleCheck.provider(AndroidModule_ProvidesSharedPreferencesFactory.create(androidModuleParam));
      this.provideDocumentStoreStrategyProvider = GalleroSdkModule_ProvideDocumentStoreStrategyFactory.create(galleroSdkModuleParam, provideContextProvider, provideSharedPreferencesProvider);
      this.providesContourDetectorProvider = GalleroSdkModule_ProvidesContourDetectorFactory.create(galleroSdkModuleParam);
      this.providePageStorageSettingsProvider = DoubleCheck.provider(SdkStorageModule_ProvidePageStorageSettingsFactory.create(sdkStorageModuleParam));
      this.providePageStorageProvider = DoubleCheck.provider(SdkStorageModule_ProvidePageStorageFactory.create(sdkStorageModuleParam, providePageStorageSettingsProvider));
      this.providesBlobStoreStrategyProvider = GalleroSdkModule_ProvidesBlobStoreStrategyFactory.create(galleroSdkModuleParam, applicationProvider, provideSharedPreferencesProvider);
      this.provideAssetManagerProvider = DoubleCheck.provider(AndroidModule_ProvidesAssetManagerFactory.create(androidModuleParam));
      this.providesBlobsStorageProvider = GalleroSdkModule_ProvidesBlobsStorageFactory.create(galleroSdkModuleParam, provideSharedPreferencesProvider);
      this.providesBlobFactoryProvider = GalleroSdkModule_ProvidesBlobFactoryFactory.create(galleroSdkModuleParam, providesBlobStoreStrategyProvider, providesBlobsStorageProvider, provideAssetManagerProvider);
      this.providesBlobManagerProvider = GalleroSdkModule_ProvidesBlobManagerFactory.create(galleroSdkModuleParam, providesBlobStoreStrategyProvider, provideAssetManagerProvider, providesBlobFactoryProvider);
      // Memoized on top of the unmemoized BlobManager provider, so only the first get() reaches
      // the blob chain from here.
      this.providesImageProcessorProvider = DoubleCheck.provider(GalleroSdkModule_ProvidesImageProcessorFactory.create(galleroSdkModuleParam, providesBlobManagerProvider));
      this.provideFileIOProcessorProvider = DoubleCheck.provider(SdkStorageModule_ProvideFileIOProcessorFactory.create(sdkStorageModuleParam));
      this.provideImageFileIOProcessorProvider = DoubleCheck.provider(SdkStorageModule_ProvideImageFileIOProcessorFactory.create(sdkStorageModuleParam, provideFileIOProcessorProvider));
      this.providesPageStorageProcessorProvider = GalleroSdkModule_ProvidesPageStorageProcessorFactory.create(galleroSdkModuleParam, providesContourDetectorProvider, providePageStorageProvider, providePageStorageSettingsProvider, providesImageProcessorProvider, provideImageFileIOProcessorProvider);
      // Needs the storage processor, page storage and file IO providers, all assigned above.
      this.providePageFileStorageProvider = DoubleCheck.provider(SdkStorageModule_ProvidePageFileStorageFactory.create(sdkStorageModuleParam, providesPageStorageProcessorProvider, providePageStorageProvider, provideFileIOProcessorProvider));
      this.provideComposerCacheProvider = GalleroSdkModule_ProvideComposerCacheFactory.create(galleroSdkModuleParam, provideContextProvider);
      this.provideSimpleComposerProvider = GalleroSdkModule_ProvideSimpleComposerFactory.create(galleroSdkModuleParam, provideDocumentStoreStrategyProvider, providePageFileStorageProvider, provideComposerCacheProvider, provideFileIOProcessorProvider);
      this.provideJpegComposerProvider = GalleroSdkModule_ProvideJpegComposerFactory.create(galleroSdkModuleParam, provideDocumentStoreStrategyProvider, providePageFileStorageProvider);
      // Combines the simple and JPEG composer providers built on the two lines above.
      this.provideBaseComposerFactoryProvider = GalleroSdkModule_ProvideBaseComposerFactoryFactory.create(galleroSdkModuleParam, provideSimpleComposerProvider, provideJpegComposerProvider);
      this.deviceUtilsProvider = DeviceUtils_Factory.create(provideContextProvider);
      // The binarizer is assigned first because the next line passes it; the field declarations
      // list the two the other way round.
      this.imageProcessorBitmapBinarizerProvider = ImageProcessorBitmapBinarizer_Factory.create(providesImageProcessorProvider);
      this.providesBitmapBinarizerProvider = GalleroSdkModule_ProvidesBitmapBinarizerFactory.create(galleroSdkModuleParam, imageProcessorBitmapBinarizerProvider);
      this.provideOcrPdfRendererProvider = GalleroSdkModule_ProvideOcrPdfRendererFactory.create(galleroSdkModuleParam, provideDocumentStoreStrategyProvider, providesBlobStoreStrategyProvider, providePageFileStorageProvider, providesBitmapBinarizerProvider, provideFileIOProcessorProvider, provideComposerCacheProvider);
      this.provideOcrSettingsProvider = DoubleCheck.provider(GalleroSdkModule_ProvideOcrSettingsFactory.create(galleroSdkModuleParam));
      this.provideOcrComposerProvider = GalleroSdkModule_ProvideOcrComposerFactory.create(galleroSdkModuleParam, providesBlobManagerProvider, provideOcrPdfRendererProvider, provideSimpleComposerProvider, provideSapManagerProvider, provideOcrSettingsProvider);
      // Every provider it takes is assigned above; deviceUtilsProvider and the OCR composer are
      // used only here.
      this.p2ComposerFactoryProvider = P2ComposerFactory_Factory.create(deviceUtilsProvider, provideOcrComposerProvider, provideSimpleComposerProvider, provideJpegComposerProvider);
      // Memoized and built from the same PageStorageSettings as PageStorage.
      this.provideDraftPageStorageProvider = DoubleCheck.provider(SdkStorageModule_ProvideDraftPageStorageFactory.create(sdkStorageModuleParam, providePageStorageSettingsProvider));
      this.providesDraftPageStorageProcessorProvider = GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory.create(galleroSdkModuleParam, providesContourDetectorProvider, provideDraftPageStorageProvider, providePageStorageProvider, providePageStorageSettingsProvider, providesImageProcessorProvider, provideImageFileIOProcessorProvider);
      this.provideDraftPageFileStorageProvider = DoubleCheck.provider(SdkStorageModule_ProvideDraftPageFileStorageFactory.create(sdkStorageModuleParam, providesDraftPageStorageProcessorProvider, provideDraftPageStorageProvider, provideFileIOProcessorProvider));
      this.provideTextRecognizerFactoryProvider = GalleroSdkModule_ProvideTextRecognizerFactoryFactory.create(galleroSdkModuleParam, provideSapManagerProvider, provideOcrPdfRendererProvider, provideDocumentStoreStrategyProvider, provideSimpleComposerProvider, providesBlobStoreStrategyProvider, providePageFileStorageProvider, provideFileIOProcessorProvider, provideOcrSettingsProvider, providesBitmapBinarizerProvider);
      // Memoized so resultStorages() hands repositories the same storage objects on every call.
      this.provideGenericDocumentResultStorageProvider = DoubleCheck.provider(GalleroSdkModule_ProvideGenericDocumentResultStorageFactory.create(galleroSdkModuleParam));
      this.provideMedicalCertificateRecognizerResultStorageProvider = DoubleCheck.provider(GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory.create(galleroSdkModuleParam));
      this.provideCheckRecognizerResultStorageProvider = DoubleCheck.provider(GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory.create(galleroSdkModuleParam));
    }

    @Override
    public BarcodeDocumentParser barcodeDocumentParser() {
      return GalleroSdkModule_GalleroBarcodeDocumentParserFactory.galleroBarcodeDocumentParser(galleroSdkModule, provideSapManagerProvider.get());
    }

    @Override
    public GalleroBarcodeDetector barcodeDetector() {
      return GalleroSdkModule_GalleroBarcodeDetectorFactory.galleroBarcodeDetector(galleroSdkModule, provideSapManagerProvider.get());
    }

    @Override
    public ImageProcessor imageProcessor() {
      // Returns the memoized instance, unlike contourDetector(), which calls the module each time.
      return providesImageProcessorProvider.get();
    }

    @Override
    public ContourDetector contourDetector() {
      // Not memoized; each call returns whatever the module method produces anew.
      return GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule);
    }

    @Override
    public MultipleObjectsDetector multipleObjectsDetector() {
      return GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory.providesMultipleObjectsDetector(galleroSdkModule, provideSapManagerProvider.get());
    }

    @Override
    public PageStorageProcessor providePageStorageProcessor() {
      // Built through static calls rather than providesPageStorageProcessorProvider. The inputs
      // are the same memoized PageStorage, settings, ImageProcessor and ImageFileIOProcessor, with
      // a fresh ContourDetector.
      return GalleroSdkModule_ProvidesPageStorageProcessorFactory.providesPageStorageProcessor(galleroSdkModule, GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule), providePageStorage(), providePageStorageSettings(), providesImageProcessorProvider.get(), provideImageFileIOProcessorProvider.get());
    }

    @Override
    public DraftPageStorageProcessor provideDraftPageStorageProcessor() {
      // Takes both the draft storage and the regular PageStorage, all memoized, plus a fresh
      // ContourDetector.
      return GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory.providesDraftPageStorageProcessor(galleroSdkModule, GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule), provideDraftPageStorage(), providePageStorage(), providePageStorageSettings(), providesImageProcessorProvider.get(), provideImageFileIOProcessorProvider.get());
    }

    @Override
    public PageProcessor pageProcessor() {
      return GalleroSdkModule_ProvidesPageProcessorFactory.providesPageProcessor(galleroSdkModule, providePageFileStorageProvider.get(), GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule), providesImageProcessorProvider.get());
    }

    @Override
    public Application provideApplication() {
      return applicationProvider.get();
    }

    @Override
    public Set resultRepositories() {
      // One call builds three new repositories, and each repository calls resultStorages(), so
      // three sets are built over the same three storages.
      return SetBuilder.<ResultRepository>newSetBuilder(3).add(genericDocumentResultRepository()).add(medicalCertificateResultRepository()).add(checkRecognizerResultRepository()).build();
    }

    @Override
    public SapManager sapManager() {
      return provideSapManagerProvider.get();
    }

    @Override
    public GenericDocumentRecognizer genericDocumentRecognizer() {
      return GalleroSdkModule_ProvideGenericDocumentRecognizerFactory.provideGenericDocumentRecognizer(galleroSdkModule, provideSapManagerProvider.get(), blobManger());
    }

    @Override
    public GenericTextRecognizer genericTextRecognizer() {
      return GalleroSdkModule_ProvideGenericTextScannerFactory.provideGenericTextScanner(galleroSdkModule, provideSapManagerProvider.get(), blobManger());
    }

    @Override
    public LicensePlateScanner licensePlateScanner() {
      return GalleroSdkModule_ProvideLicensePlateScannerFactory.provideLicensePlateScanner(galleroSdkModule, provideSapManagerProvider.get(), blobManger());
    }

    @Override
    public BarcodeFileStorage provideBarcodeFileStorage() {
      // Built per call from the shared Application.
      return GalleroSdkModule_ProvidesBarcodeFileStorageFactory.providesBarcodeFileStorage(galleroSdkModule, applicationProvider.get());
    }

    @Override
    public PageStorage providePageStorage() {
      return providePageStorageProvider.get();
    }

    @Override
    public PageFileStorage providePageFileStorage() {
      return providePageFileStorageProvider.get();
    }

    @Override
    public CameraUiSettings provideCameraUiSettings() {
      // Has no dependencies beyond the module; it is built again on every call.
      return GalleroSdkModule_ProvideCameraUiSettingsFactory.provideCameraUiSettings(galleroSdkModule);
    }

    @Override
    public Context provideContext() {
      return provideContextProvider.get();
    }

    @Override
    public PageStorageSettings providePageStorageSettings() {
      // The same instance PageStorage and DraftPageStorage were built with in initialize().
      return providePageStorageSettingsProvider.get();
    }

    @Override
    public DraftPageStorage provideDraftPageStorage() {
      return provideDraftPageStorageProvider.get();
    }

    @Override
    public DraftPageFileStorage provideDraftPageFileStorage() {
      return provideDraftPageFileStorageProvider.get();
    }

    @Override
    public FileIOProcessor provideFileIOProcessor() {
      return provideFileIOProcessorProvider.get();
    }

    @Override
    public ImageFileIOProcessor provideImageFileIOProcessor() {
      return provideImageFileIOProcessorProvider.get();
    }
  }

  /**
   * build() leaves the fields set, so one builder can produce several components, each with its
   * own memoized providers.
   */
  public static final class Builder {
    private GalleroSdkModule galleroSdkModule;

    private SdkStorageModule sdkStorageModule;

    private AndroidModule androidModule;

    private Builder() {
    }

    public Builder androidModule(AndroidModule androidModule) {
      // checkNotNull throws NullPointerException immediately, so a module left unset is never null
      // by assignment. To get the default GalleroSdkModule, skip its setter.
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder galleroSdkModule(GalleroSdkModule galleroSdkModule) {
      this.galleroSdkModule = Preconditions.checkNotNull(galleroSdkModule);
      return this;
    }

    public Builder sdkStorageModule(SdkStorageModule sdkStorageModule) {
      this.sdkStorageModule = Preconditions.checkNotNull(sdkStorageModule);
      return this;
    }

    public SdkComponent build() {
      // Checked first, so if both required modules are missing, the IllegalStateException names
      // AndroidModule.
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      if (galleroSdkModule == null) {
        // The default is stored in the builder's field, so later build() calls on the same builder
        // reuse this module object.
        this.galleroSdkModule = new GalleroSdkModule();
      }
      // sdkStorageModule is required like androidModule, and this check runs after the default for
      // galleroSdkModule is filled in.
      Preconditions.checkBuilderRequirement(sdkStorageModule, SdkStorageModule.class);
      // Each call creates a separate implementation whose initialize() builds fresh memoized
      // providers.
      return new SdkComponentImpl(androidModule, galleroSdkModule, sdkStorageModule);
    }
  }
}
