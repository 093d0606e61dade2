/*
 * Declares the accessors through which SDK code obtains its shared objects: Android context
 * objects, image and document processors, page and draft-page storage, OCR and other recognizers,
 * blob management, cleanup and result repositories. Only signatures are declared here. Several
 * storage accessors have same-named counterparts in SdkStorageModule, which take their
 * dependencies as parameters.
 */
package io.gallero.sdk.di

import android.app.Application
import android.content.Context

import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.DocumentProcessor
import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.BarcodeFileStorage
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
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.PDFRenderer
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.result.ResultRepository

import multipleobjects.MultipleObjectsDetector

/**
 * Provides the SDK components.
 */
interface SdkComponent {

    // Android-related objects provision
    fun provideApplication(): Application
    /**
     * AndroidModule's providesContext returns the Application itself typed as Context, so there
     * both accessors yield one object.
     */
    fun provideContext(): Context
    fun provideCameraUiSettings(): CameraUiSettings

    // core

    fun contourDetector(): ContourDetector
    fun documentProcessor(): DocumentProcessor
    /**
     * This returns io.gallero.sdk.process.ImageProcessor, not the native-backed
     * io.gallero.sdk.core.processor.ImageProcessor.
     */
    fun imageProcessor(): ImageProcessor
    fun pdfPagesExtractor(): PdfPagesExtractor
    fun pageProcessor(): PageProcessor
    fun draftPageProcessor(): DraftPageProcessor
    fun pdfRenderer(): PDFRenderer
    fun tiffWriter(): TIFFWriter
    fun barcodeDocumentParser(): BarcodeDocumentParser
    /**
     * SdkStorageModule's counterpart picks the implementation from its static FileStorageSettings:
     * a custom or encrypted processor when encryption is on, otherwise the default one.
     */
    fun provideFileIOProcessor(): FileIOProcessor
    /**
     * SdkStorageModule's counterpart returns its FileIOProcessor argument unchanged as the
     * ImageFileIOProcessor.
     */
    fun provideImageFileIOProcessor(): ImageFileIOProcessor

    // storage
    fun providePageStorage(): PageStorage
    /**
     * SdkStorageModule chooses between the custom and internal draft storage by whether
     * CUSTOM_SDK_FILES_PATH exists in the default shared preferences.
     */
    fun provideDraftPageStorage(): DraftPageStorage
    fun provideBarcodeFileStorage(): BarcodeFileStorage
    fun provideDraftPageStorageProcessor(): DraftPageStorageProcessor
    fun providePageStorageProcessor(): PageStorageProcessor
    /**
     * SdkStorageModule returns the settings last passed to setPageStorageSettings, or a freshly
     * built default when none was set.
     */
    fun providePageStorageSettings(): PageStorageSettings
    fun provideDraftPageFileStorage(): DraftPageFileStorage
    /**
     * SdkStorageModule builds this from a page storage processor, a page storage and a
     * FileIOProcessor.
     */
    fun providePageFileStorage(): PageFileStorage

    // ocr
    fun ocrRecogniser(): OpticalCharacterRecognizer
    fun genericTextRecognizer(): GenericTextRecognizer

    //other detectors
    fun barcodeDetector(): GalleroBarcodeDetector
    fun textOrientationScanner(): TextOrientationScanner
    fun blurEstimator(): BlurEstimator
    fun blobFactory(): BlobFactory
    fun genericDocumentRecognizer(): GenericDocumentRecognizer

    // misc objects
    fun cleaner(): Cleaner
    /**
     * A set, so several result repositories can be returned together, each typed over Any?.
     */
    fun resultRepositories(): Set<ResultRepository<Any?>>

    // Blob Management objects
    fun sapManager(): SapManager
    fun blobManger(): BlobManager

    // Multiple Objects Detection
    fun multipleObjectsDetector(): MultipleObjectsDetector

    //document types
    fun mrzScanner(): MRZScanner
    fun mcRecognizer(): MedicalCertificateRecognizer
    fun checkRecognizer(): CheckRecognizer
    fun hicScanner(): HealthInsuranceCardScanner
    fun licensePlateScanner(): LicensePlateScanner
    fun businessCardsImageProcessor(): BusinessCardsImageProcessor
}
