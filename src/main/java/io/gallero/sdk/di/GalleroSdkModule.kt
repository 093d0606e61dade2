/*
 * Builds the SDK's object graph: each method takes already-built collaborators as parameters and
 * returns one new service, so a caller resolves leaves such as SharedPreferences and the
 * SapManager first, then the strategies, storages and BlobManager, then the recognizers and
 * processors. Most recognizer providers choose between a real implementation and a stub by
 * checking a licensed SdkFeature on the SapManager, often together with a
 * DependenciesCheckUtils.isP2/isP3/isP4 check. The companion-object settings are shared mutable
 * state read at provide time, so they must be assigned before the matching provider runs. Result
 * storages are collected into a set that the repository providers then search by accepted type.
 */
package io.gallero.sdk.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.multipleobjectsscanner.DefaultMultipleObjectsDetector
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.StubGalleroBarcodeDetector
import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.barcode.document.DefaultBarcodeDocumentParser
import io.gallero.sdk.barcode.document.StubBarcodeDocumentParser
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor
import io.gallero.sdk.businesscard.DefaultBusinessCardsImageProcessor
import io.gallero.sdk.businesscard.StubBusinessCardsImageProcessor
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.DefaultCheckRecognizer
import io.gallero.sdk.check.StubCheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.check.result.CheckRecognizerResultLruStorage
import io.gallero.sdk.check.result.CheckRecognizerResultRepository
import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.ContourDetectorSettings
import io.gallero.sdk.docprocessing.DefaultDocumentProcessor
import io.gallero.sdk.docprocessing.DefaultPdfPagesExtractor
import io.gallero.sdk.docprocessing.DocumentProcessingResult
import io.gallero.sdk.docprocessing.DocumentProcessor
import io.gallero.sdk.docprocessing.DocumentProcessorMonitor
import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.docprocessing.ProcessorMonitor
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.InternalComposerCache
import io.gallero.sdk.docprocessing.compose.JpegComposer
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor
import io.gallero.sdk.docprocessing.draft.CompositeDraftExtractor
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.exceptions.imageprocessing.ImageProcessorBlobRuntimeException
import io.gallero.sdk.exceptions.imageprocessing.ImageProcessorConfigurationMissingException
import io.gallero.sdk.genericdocument.DefaultGenericDocumentRecognizer
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.genericdocument.StubGenericDocumentRecognizer
import io.gallero.sdk.genericdocument.result.GenericDocumentResultLruStorage
import io.gallero.sdk.genericdocument.result.GenericDocumentResultRepository
import io.gallero.sdk.generictext.DefaultGenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.StubGenericTextRecognizer
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.StubHealthInsuranceCardScanner
import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer
import io.gallero.sdk.licenseplate.DefaultLicensePlateScanner
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.licenseplate.StubLicensePlateScanner
import io.gallero.sdk.mcrecognizer.DefaultMedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.StubMedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.mcrecognizer.result.MedicalCertificateRecognizerResultLruStorage
import io.gallero.sdk.mcrecognizer.result.MedicalCertificateRecognizerResultRepository
import io.gallero.sdk.mrzscanner.DefaultMRZScanner
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.mrzscanner.StubMRZScanner
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.ocr.GalleroOpticalCharacterRecognizer
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.intelligence.StubTextRecognition
import io.gallero.sdk.ocr.intelligence.TextRecognizerFactory
import io.gallero.sdk.ocr.process.TextRecognition
import io.gallero.sdk.ocr.process.compose.OcrComposer
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.DraftPageStorage
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.BlurEstimator
import io.gallero.sdk.process.DefaultBlurEstimator
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.ImageProcessorSettings
import io.gallero.sdk.process.PDFRenderer
import io.gallero.sdk.process.GalleroPDFRenderer
import io.gallero.sdk.process.StubBlurEstimator
import io.gallero.sdk.security.SapProvider
import io.gallero.sdk.textorientation.DefaultTextOrientationScanner
import io.gallero.sdk.textorientation.StubTextOrientationScanner
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage

import java.io.File
import java.io.IOException

import dagger.Lazy

import multipleobjects.MultipleObjectsDetector
import detector.StubMultipleObjectsDetector

import license.SdkFeature

/**
 * Silences warnings about the many provider methods and the length and complexity of the
 * feature-gated branches below.
 */
@Suppress("TooManyFunctions", "ComplexMethod", "LongMethod")
class GalleroSdkModule {

    /**
     * Wires the store strategy, the preference-backed BlobsStorage and the asset manager into the
     * factory that providesBlobManager later consumes.
     */
    fun providesBlobFactory(blobStoreStrategy: BlobStoreStrategy, blobsStorage: BlobsStorage,
                            assetManager: AssetManager): BlobFactory =
            BlobFactory(blobStoreStrategy, blobsStorage, assetManager)

    fun providesBlobsStorage(preferences: SharedPreferences): BlobsStorage =
            BlobsStorage(preferences)

    /**
     * Uses the caller-assigned companion value when present; with null it falls back to
     * CameraUiSettings(true), so a default is always returned.
     */
    fun provideCameraUiSettings(): CameraUiSettings {
        return cameraUiSettings ?: CameraUiSettings(true)
    }

    /**
     * The real processor is chosen only when checkFeature(SdkFeature.NoSdkFeature) returns true;
     * otherwise an inline processor is returned that does no work.
     */
    fun providesDocumentProcessor(sapManager: SapManager,
                                  documentStoreStrategy: DocumentStoreStrategy,
                                  composerFactory: ComposerFactory,
                                  documentProcessorMonitor: ProcessorMonitor<Document>): DocumentProcessor =
        if (sapManager.checkFeature(SdkFeature.NoSdkFeature)) {
            // Takes the monitor built by providesDocumentProcessorMonitor and the factory chosen
            // by providesComposerFactory.
            DefaultDocumentProcessor(documentStoreStrategy, composerFactory, documentProcessorMonitor)
        } else {
            object : DocumentProcessor {
                override fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult {
                    // Passes the draft's document and pages straight through, with File("/") as
                    // the file, so nothing is composed or written to storage.
                    return DocumentProcessingResult(documentDraft.document, documentDraft.pages, File("/"))
                }
            }
        }

    /**
     * The monitor shares the same DocumentStoreStrategy as the processor it watches.
     */
    fun providesDocumentProcessorMonitor(documentStoreStrategy: DocumentStoreStrategy): ProcessorMonitor<Document> =
            DocumentProcessorMonitor(documentStoreStrategy)

    /**
     * Needs the BlobFactory, which itself needs BlobsStorage, so the blob chain resolves as
     * preferences, then storage, then factory, then manager.
     */
    fun providesBlobManager(blobStoreStrategy: BlobStoreStrategy,
                            assetManager: AssetManager,
                            blobFactory: BlobFactory): BlobManager = BlobManager(blobStoreStrategy, assetManager, blobFactory)

    /**
     * Both blob-related strategies are built from the same SharedPreferences passed in here.
     */
    fun providesBlobStoreStrategy(application: Application, preferences: SharedPreferences): BlobStoreStrategy =
            BlobStoreStrategy(application, preferences)

    fun provideDocumentStoreStrategy(context: Context, preferences: SharedPreferences): DocumentStoreStrategy =
            DocumentStoreStrategy(context, preferences)

    /**
     * Page extraction writes through the same PageFileStorage and FileIOProcessor used by the
     * composers.
     */
    fun providePdfImporter(pageFileStorage: PageFileStorage, fileIOProcessor: FileIOProcessor): PdfPagesExtractor =
            DefaultPdfPagesExtractor(pageFileStorage, fileIOProcessor)

    /**
     * The constructor expects documentStoreStrategy before documentProcessor, which is the reverse
     * of this method's parameter order, so keep the argument order as it is when editing.
     */
    fun pdfRenderer(
            context: Context,
            fileIOProcessor: FileIOProcessor,
            documentDraftExtractor: DocumentDraftExtractor,
            documentProcessor: DocumentProcessor,
            documentStoreStrategy: DocumentStoreStrategy,
            simpleComposer: SimpleComposer,
            cleaner: Cleaner,
            sapManager: SapManager): PDFRenderer =
            GalleroPDFRenderer(context, fileIOProcessor, documentDraftExtractor, documentStoreStrategy, documentProcessor,
                    simpleComposer, cleaner, sapManager)

    /**
     * One of the two composers that provideBaseComposerFactory combines.
     */
    fun provideJpegComposer(documentStoreStrategy: DocumentStoreStrategy,
                            pageFileStorage: PageFileStorage): JpegComposer =
            JpegComposer(documentStoreStrategy, pageFileStorage)

    /**
     * Shares the ComposerCache from provideComposerCache, which is also handed to
     * provideOcrPdfRenderer.
     */
    fun provideSimpleComposer(documentStoreStrategy: DocumentStoreStrategy,
                              pageFileStorage: PageFileStorage,
                              composerCache: ComposerCache,
                              fileIOProcessor: FileIOProcessor): SimpleComposer =
            SimpleComposer(documentStoreStrategy, pageFileStorage, composerCache, fileIOProcessor)

    /**
     * The return type is inferred as OcrComposer; the SimpleComposer passed in is the same one
     * used for non-OCR output.
     */
    fun provideOcrComposer(
            blobManager: BlobManager,
            pdfRenderer: OcrPdfRenderer,
            simpleComposer: SimpleComposer,
            sapManager: SapManager,
            ocrSettings: OcrSettings) =
            OcrComposer(blobManager, pdfRenderer, simpleComposer, sapManager, ocrSettings)

    /**
     * Gathers everything OCR rendering needs, including the binarizer that providesBitmapBinarizer
     * exposes through the BitmapBinarizer interface.
     */
    fun provideTextRecognizerFactory(
            sapManager: SapManager,
            pdfRenderer: OcrPdfRenderer,
            documentStoreStrategy: DocumentStoreStrategy,
            simpleComposer: SimpleComposer,
            blobStoreStrategy: BlobStoreStrategy,
            pageFileStorage: PageFileStorage,
            fileIOProcessor: FileIOProcessor,
            ocrSettings: OcrSettings,
            bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer): TextRecognizerFactory =
            TextRecognizerFactory(sapManager, pdfRenderer, documentStoreStrategy, simpleComposer, blobStoreStrategy,
                    pageFileStorage, fileIOProcessor, ocrSettings, bitmapBinarizer)

    /**
     * Both factories arrive as dagger.Lazy, so only the branch taken calls get() and builds its
     * factory; the other is never created. Example: with isP2() true and OCR licensed, only
     * p2ComposerFactory is built.
     */
    fun providesComposerFactory(
            sapManager: SapManager,
            baseComposerFactory: Lazy<ComposerFactory>,
            p2ComposerFactory: Lazy<ComposerFactory>): ComposerFactory =
            if (DependenciesCheckUtils.isP2() && sapManager.isFeatureLicensed(SdkFeature.OCR)) {
                p2ComposerFactory.get()
            } else {
                baseComposerFactory.get()
            }

    fun provideBaseComposerFactory(
            simpleComposer: SimpleComposer,
            jpegComposer: JpegComposer): BaseComposerFactory = BaseComposerFactory(simpleComposer, jpegComposer)

    /**
     * The TIFF writer does its file output through the shared FileIOProcessor.
     */
    fun providesTiffWriter(fileIOProcessor: FileIOProcessor): TIFFWriter = TIFFWriter(fileIOProcessor)

    fun provideComposerCache(context: Context): ComposerCache =
            InternalComposerCache(context)

    /**
     * The unchecked cast widens the typed storage to ResultStorage<Any>, so it can sit in one set
     * with the other storages.
     */
    fun provideCheckRecognizerResultStorage(): ResultStorage<Any> =
            CheckRecognizerResultLruStorage() as ResultStorage<Any>

    /**
     * Picks the first storage whose acceptedType is CheckRecognizerResult; Kotlin's first throws
     * NoSuchElementException if none matches, so provideCheckRecognizerResultStorage must be part
     * of the same set. The result is cast back to the narrow type for the constructor and widened
     * again on return.
     */
    fun provideCheckRecognizerResultRepository(storages: MutableSet<ResultStorage<Any>>): ResultRepository<Any> =
            CheckRecognizerResultRepository(storages.first {
                it.acceptedType == CheckRecognizerResult::class.java
            } as ResultStorage<CheckRecognizerResult>) as ResultRepository<Any>

    /**
     * Widened to ResultStorage<Any> the same way as the check storage so it can share the set.
     */
    fun provideMedicalCertificateRecognizerResultStorage(): ResultStorage<Any> =
            MedicalCertificateRecognizerResultLruStorage() as ResultStorage<Any>

    /**
     * Same lookup-by-acceptedType pattern, keyed on MedicalCertificateRecognizerResult; it fails
     * if no storage in the set accepts that class.
     */
    fun provideMedicalCertificateRecognizerResultRepository(storages: MutableSet<ResultStorage<Any>>): ResultRepository<Any> =
            MedicalCertificateRecognizerResultRepository(storages.first {
                it.acceptedType == MedicalCertificateRecognizerResult::class.java
            } as ResultStorage<MedicalCertificateRecognizerResult>) as ResultRepository<Any>

    /**
     * Widened to ResultStorage<Any> so it can join the shared set that the repositories search.
     */
    fun provideGenericDocumentResultStorage(): ResultStorage<Any> =
            GenericDocumentResultLruStorage() as ResultStorage<Any>

    /**
     * Looks up the storage whose acceptedType is GenericDocument; both casts are unchecked and
     * rely on that storage really holding GenericDocument values.
     */
    fun provideGenericDocumentResultRepository(storages: MutableSet<ResultStorage<Any>>): ResultRepository<Any> =
            GenericDocumentResultRepository(storages.first {
                it.acceptedType == GenericDocument::class.java
            } as ResultStorage<GenericDocument>) as ResultRepository<Any>

    /**
     * The cleaner needs both page-storage processors, so it can be built only after the
     * ContourDetector and ImageProcessor that those processors require.
     */
    fun provideCleaner(
            documentStoreStrategy: DocumentStoreStrategy,
            pageStorageProcessor: PageStorageProcessor,
            draftPageStorageProcessor: DraftPageStorageProcessor): Cleaner =
            Cleaner(documentStoreStrategy, pageStorageProcessor, draftPageStorageProcessor)

    /**
     * Built from preferences alone and also fed into the composite extractor below.
     */
    fun provideMultipleDocumentsDraftExtractor(sharedPreferences: SharedPreferences): MultipleDocumentsDraftExtractor =
            MultipleDocumentsDraftExtractor(sharedPreferences)


    /**
     * A caller-assigned companion extractor replaces the composite entirely; with null, the
     * combined and multiple-document extractors are wrapped together.
     */
    fun providesDocumentDraftExtractor(
            combinedDocumentDraftExtractor: CombinedDocumentDraftExtractor,
            multipleDocumentsDraftExtractor: MultipleDocumentsDraftExtractor): DocumentDraftExtractor =
            documentDraftExtractor ?: CompositeDraftExtractor(combinedDocumentDraftExtractor, multipleDocumentsDraftExtractor)

    /**
     * Reads the same SharedPreferences as the multiple-documents extractor.
     */
    fun provideCombinedDocumentDraftExtractor(
            documentStoreStrategy: DocumentStoreStrategy,
            sharedPreferences: SharedPreferences): CombinedDocumentDraftExtractor =
            CombinedDocumentDraftExtractor(documentStoreStrategy, sharedPreferences)

    /**
     * Barcode files are stored relative to the Application passed in.
     */
    fun providesBarcodeFileStorage(application: Application): BarcodeFileStorage =
            BarcodeFileStorage(application)

    /**
     * Gated only on the Barcode licence, with no tier check; the stub receives the SapManager.
     */
    fun galleroBarcodeDocumentParser(sapManager: SapManager): BarcodeDocumentParser =
            if (sapManager.isFeatureLicensed(SdkFeature.Barcode)) {
                DefaultBarcodeDocumentParser()
            } else {
                StubBarcodeDocumentParser(sapManager)
            }

    /**
     * Checks the barcode scanner assets dependency before the real detector is constructed; that
     * check is skipped on the stub path.
     */
    fun galleroBarcodeDetector(sapManager: SapManager): GalleroBarcodeDetector =
            if (sapManager.isFeatureLicensed(SdkFeature.Barcode)) {
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.BarcodeScannerAssets)
                DefaultGalleroBarcodeDetector()
            } else {
                StubGalleroBarcodeDetector(sapManager)
            }

    /**
     * Needs both isP2() and the MRZRecognition licence; if either is false, the stub is returned
     * and the asset check is not made.
     */
    fun providesMRZScanner(sapManager: SapManager, blobManager: BlobManager): MRZScanner =
            if (DependenciesCheckUtils.isP2() && sapManager.isFeatureLicensed(SdkFeature.MRZRecognition)) {
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.MrzScannerAssets)
                DefaultMRZScanner(blobManager)
            } else StubMRZScanner(sapManager)

    /**
     * The real recognizer reuses the ImageProcessor from providesImageProcessor, so building it
     * also requires imageProcessorSettings to be set.
     */
    fun providesCheckRecognizer(sapManager: SapManager, imageProcessor: ImageProcessor): CheckRecognizer =
            if (DependenciesCheckUtils.isP4() && sapManager.isFeatureLicensed(SdkFeature.Check)) {
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.CheckAssets)
                DefaultCheckRecognizer(imageProcessor)
            } else {
                StubCheckRecognizer(sapManager)
            }

    /**
     * Requires isP3() plus the EHICRecognition licence before the EHIC scanner assets check and
     * the real scanner.
     */
    fun providesHICScanner(sapManager: SapManager, blobManager: BlobManager): HealthInsuranceCardScanner =
            if (DependenciesCheckUtils.isP3() && sapManager.isFeatureLicensed(SdkFeature.EHICRecognition)) {
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.EhicScannerAssets)
                DefaultHealthInsuranceCardScanner(blobManager)
            } else {
                StubHealthInsuranceCardScanner(sapManager)
            }

    /**
     * Two asset checks run in order, common OCR assets and then the recognizer's own assets,
     * before the real recognizer is built; the stub takes no arguments.
     */
    fun provideGenericTextScanner(sapManager: SapManager, blobManager: BlobManager): GenericTextRecognizer =
            if (DependenciesCheckUtils.isP2() && sapManager.isFeatureLicensed(SdkFeature.TextLineRecognition)) {
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.CommonOcrAssets)
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.GenericTextRecognizerAssets)
                DefaultGenericTextRecognizer(blobManager)
            } else {
                StubGenericTextRecognizer()
            }

    /**
     * Unlike the neighbouring providers, no asset dependency check is made before building the
     * real scanner.
     */
    fun textOrientationRecognizer(sapManager: SapManager, blobManager: BlobManager): TextOrientationScanner =
            if (DependenciesCheckUtils.isP2() && sapManager.isFeatureLicensed(SdkFeature.TextOrientationDetection)) {
                DefaultTextOrientationScanner(blobManager)
            } else {
                StubTextOrientationScanner(sapManager)
            }

    /**
     * Needs isP3() and the licence-plate feature; it checks the common OCR assets first, then the
     * scanner's own assets.
     */
    fun provideLicensePlateScanner(sapManager: SapManager, blobManager: BlobManager): LicensePlateScanner =
            if (DependenciesCheckUtils.isP3() && sapManager.isFeatureLicensed(SdkFeature.FeatureLicensePlateScanning)) {
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.CommonOcrAssets)
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.LicensePlateScannerAssets)
                DefaultLicensePlateScanner(blobManager)
            } else {
                StubLicensePlateScanner()
            }

    fun provideGenericDocumentRecognizer(sapManager: SapManager, blobManager: BlobManager): GenericDocumentRecognizer {
        // Either licence is enough. Example: IdCardScanning false but
        // FeatureDriverLicenseRecognition true gives isPermitted true, so the outcome then depends
        // only on isP3().
        val isPermitted = sapManager.isFeatureLicensed(SdkFeature.IdCardScanning) ||
                sapManager.isFeatureLicensed(SdkFeature.FeatureDriverLicenseRecognition)
        return if (DependenciesCheckUtils.isP3() && isPermitted) {
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.GenericDocumentAssets)
            DefaultGenericDocumentRecognizer(blobManager)
        } else {
            StubGenericDocumentRecognizer()
        }
    }

    /**
     * Requires isP4() and the MedicalCertRecognition licence before the medical certificate assets
     * check.
     */
    fun providesMedicalCertificateRecognizer(sapManager: SapManager, blobManager: BlobManager): MedicalCertificateRecognizer =
            if (DependenciesCheckUtils.isP4() && sapManager.isFeatureLicensed(SdkFeature.MedicalCertRecognition)) {
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.MedicalCertificateAssets)
                DefaultMedicalCertificateRecognizer(blobManager)
            } else {
                StubMedicalCertificateRecognizer(sapManager)
            }

    /**
     * Gated only on isP2() with no licence check here; the injected OCR recognizer and orientation
     * scanner carry their own licence-based stubbing.
     */
    fun providesBusinessCardsProcessor(
            opticalCharacterRecognizer: OpticalCharacterRecognizer,
            pageFileStorage: PageFileStorage,
            pageProcessor: PageProcessor,
            textOrientationScanner: TextOrientationScanner): BusinessCardsImageProcessor =
            if (DependenciesCheckUtils.isP2()) {
                DefaultBusinessCardsImageProcessor(opticalCharacterRecognizer, pageFileStorage, pageProcessor, textOrientationScanner)
            } else {
                StubBusinessCardsImageProcessor()
            }

    /**
     * Both branches build the same recognizer class and differ only in the TextRecognition passed
     * in; without isP2() or the OCR licence, a stub recognition tied to the SapManager is used.
     */
    fun ocrRecogniser(
            context: Context,
            sapManager: SapManager,
            textRecognition: TextRecognition,
            blobManager: BlobManager): OpticalCharacterRecognizer =
            if (DependenciesCheckUtils.isP2() && sapManager.isFeatureLicensed(SdkFeature.OCR)) {
                GalleroOpticalCharacterRecognizer(context, textRecognition, blobManager)
            } else {
                GalleroOpticalCharacterRecognizer(context, StubTextRecognition(sapManager), blobManager)
            }

    /**
     * The lazy factory is resolved only on the licensed path, so the real TextRecognition is never
     * constructed when the OCR licence or isP2() check fails.
     */
    fun providesTextRecognition(
            sapManager: SapManager,
            textRecognizerFactory: Lazy<TextRecognition>): TextRecognition =
            if (DependenciesCheckUtils.isP2() && sapManager.isFeatureLicensed(SdkFeature.OCR)) {
                textRecognizerFactory.get()
            } else {
                StubTextRecognition(sapManager)
            }

    /**
     * Requires isP2() and the MultipleObjectsDetection licence; the stub needs no SapManager.
     */
    fun providesMultipleObjectsDetector(sapManager: SapManager): MultipleObjectsDetector =
            if (DependenciesCheckUtils.isP2() && sapManager.isFeatureLicensed(SdkFeature.MultipleObjectsDetection)) {
                DefaultMultipleObjectsDetector()
            } else {
                StubMultipleObjectsDetector()
            }

    /**
     * A null companion value falls back to the builder's defaults, so OCR consumers always receive
     * settings.
     */
    fun provideOcrSettings(): OcrSettings {
        return ocrSettings ?: OcrSettings.Builder().build()
    }

    /**
     * The constructor takes pageFileStorage before blobStoreStrategy, which differs from this
     * method's parameter order.
     */
    fun provideOcrPdfRenderer(
            documentStoreStrategy: DocumentStoreStrategy,
            blobStoreStrategy: BlobStoreStrategy,
            pageFileStorage: PageFileStorage,
            bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer,
            fileIOProcessor: FileIOProcessor,
            composerCache: ComposerCache
    ): OcrPdfRenderer = OcrPdfRenderer(documentStoreStrategy, pageFileStorage, blobStoreStrategy, bitmapBinarizer, fileIOProcessor, composerCache)

    /**
     * An identity binding that returns the concrete binarizer unchanged, typed as the
     * OcrPdfRenderer.BitmapBinarizer interface.
     */
    fun providesBitmapBinarizer(bitmapBinarizer: ImageProcessorBitmapBinarizer): OcrPdfRenderer.BitmapBinarizer = bitmapBinarizer

    /**
     * Only the type of the settings is read. When contourDetectorSettings is null, the safe call
     * yields null, which does not equal ML_BASED, so the edge-based detector is used; the ML
     * assets check runs only on the ML_BASED path.
     */
    fun providesContourDetector(): ContourDetector =
            if (contourDetectorSettings?.type == ContourDetector.Type.ML_BASED) {
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.DocumentDetectorAssets)
                ContourDetector(ContourDetector.Type.ML_BASED)
            } else {
                ContourDetector(ContourDetector.Type.EDGE_BASED)
            }

    /**
     * Gated only on the ImageProcessing licence; the assets check runs before the real estimator
     * is constructed.
     */
    fun providesBlurEstimator(sapManager: SapManager): BlurEstimator =
            if (sapManager.isFeatureLicensed(SdkFeature.ImageProcessing)) {
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.BlurEstimatorAssets)
                DefaultBlurEstimator()
            } else {
                StubBlurEstimator()
            }

    /**
     * Unlike the other settings, a null imageProcessorSettings is not defaulted; the method throws
     * instead.
     */
    fun providesImageProcessor(blobManager: BlobManager): ImageProcessor {
        // Copying the companion value into a local gives a non-null value for the reads below,
        // since a mutable companion property cannot be smart-cast.
        val imageProcessorSettings = imageProcessorSettings ?: throw ImageProcessorConfigurationMissingException()
        if (imageProcessorSettings.type == ImageProcessor.Type.ML_BASED) {
            // Fetch the models if they are not on disk yet
            try {
                // Reading the folder property is inside the try, so an IOException raised there is
                // wrapped the same way as one raised by the fetch.
                val modelsFolder = blobManager.imageProcessorModelsFolderFile
                // Fetches the models only when the folder path does not exist yet; an existing
                // folder is reused without being checked.
                if (!File(modelsFolder.path).exists()) blobManager.forceFetch(BlobType.IMAGE_PROCESSOR_MODELS)
            } catch (e: IOException) {
                // Turns the checked IOException into a runtime exception, so callers of this
                // provider need no throws handling.
                throw ImageProcessorBlobRuntimeException("Can't get image processor models. Please, check that you added dependency on io.gallero:sdk-ml-imageprocessor-assets:VERSION")
            }
        }
        // Other processor types skip the model fetch entirely and go straight to construction.
        return ImageProcessor(imageProcessorSettings.type, blobManager)
    }

    /**
     * Shares the ContourDetector and ImageProcessor with the three page processors below, so the
     * detector type chosen by contourDetectorSettings applies to all of them.
     */
    fun providesDraftPageStorageProcessor(
            contourDetector: ContourDetector,
            draftPageStorage: DraftPageStorage,
            mainPageStorage: PageStorage,
            pageStorageSettings: PageStorageSettings,
            imageProcessor: ImageProcessor,
            imageFileIOProcessor: ImageFileIOProcessor): DraftPageStorageProcessor =
            DraftPageStorageProcessor(contourDetector, draftPageStorage, mainPageStorage, pageStorageSettings, imageProcessor, imageFileIOProcessor)

    /**
     * The draft-page counterpart of providesPageProcessor; it writes to the draft file storage
     * instead of the main one.
     */
    fun providesDraftPageProcessor(
            draftPageFileStorage: DraftPageFileStorage,
            contourDetector: ContourDetector,
            imageProcessor: ImageProcessor): DraftPageProcessor =
            DraftPageProcessor(draftPageFileStorage, contourDetector, imageProcessor)

    /**
     * Unlike the draft variant, it does not take a second page storage.
     */
    fun providesPageStorageProcessor(
            contourDetector: ContourDetector,
            pageStorage: PageStorage,
            pageStorageSettings: PageStorageSettings,
            imageProcessor: ImageProcessor,
            imageFileIOProcessor: ImageFileIOProcessor): PageStorageProcessor =
            PageStorageProcessor(contourDetector, pageStorage, pageStorageSettings, imageProcessor, imageFileIOProcessor)

    /**
     * Feeds the business-cards processor, so building that processor also requires
     * imageProcessorSettings to be set.
     */
    fun providesPageProcessor(
            pageFileStorage: PageFileStorage,
            contourDetector: ContourDetector,
            imageProcessor: ImageProcessor): PageProcessor =
            PageProcessor(pageFileStorage, contourDetector, imageProcessor)

    /**
     * Each call constructs a new SapProvider and returns whatever its get() yields.
     */
    fun providesSapManager(application: Application): SapManager = SapProvider(application).get()

    //region Settings read by the providers above
    companion object {
        // Read by provideOcrSettings; null means builder defaults.
        var ocrSettings: OcrSettings? = null

        // Only its type is consulted, by providesContourDetector; null selects the edge-based
        // detector.
        var contourDetectorSettings: ContourDetectorSettings? = null

        // Read by provideCameraUiSettings; null gives CameraUiSettings(true).
        var cameraUiSettings: CameraUiSettings? = null

        // Has no default; providesImageProcessor throws if this is still null when it runs.
        var imageProcessorSettings: ImageProcessorSettings? = null

        // When set, it replaces the composite extractor that providesDocumentDraftExtractor would
        // otherwise build.
        var documentDraftExtractor: DocumentDraftExtractor? = null
    }
    //endregion
}
