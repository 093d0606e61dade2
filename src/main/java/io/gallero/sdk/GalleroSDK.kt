/*
 * Hands out SDK components from a single Dagger SdkComponent that is kept in the companion object
 * and shared by every GalleroSDK instance. The first construction builds that component from the
 * application context, and later constructions reuse it. Every accessor goes through
 * sdkComponent!!, which the init block has already set, so accessors rely on it being non-null
 * once any instance exists.
 */
package io.gallero.sdk

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context

import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.di.AndroidModule
import io.gallero.sdk.di.DaggerSdkComponent
import io.gallero.sdk.di.GalleroSdkModule
import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.di.SdkStorageModule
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
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.BlurEstimator
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.PDFRenderer
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk.ui.result.ResultRepository

import multipleobjects.MultipleObjectsDetector

import license.LicenseInfo

class GalleroSDK(context: Context) {

    /**
     * Service, Application and Activity are all Context subclasses, and each secondary constructor
     * just forwards to the primary one.
     */
    constructor(service: Service) : this(service as Context)

    constructor(application: Application) : this(application as Context)

    constructor(activity: Activity) : this(activity as Context)

    init {
        // Only the first instance builds the component. Later instances keep the existing one,
        // even when they are given a different Context.
        if (sdkComponent == null) {
            // The cast requires applicationContext to be an Application; otherwise it throws
            // ClassCastException.
            val application = context.applicationContext as Application
            Companion.sdkComponent =
                DaggerSdkComponent.builder()
                    .androidModule(AndroidModule(application))
                    .sdkStorageModule(SdkStorageModule(application))
                    .galleroSdkModule(GalleroSdkModule())
                    .build()
        }
        // Fetches the sapManager from the component during construction, before any feature
        // accessor can be used.
        sdkComponent!!.sapManager()
    }

    /**
     * Instance view of the component held in the companion object; it reads the shared value on
     * every access.
     */
    val sdkComponent: SdkComponent?
        get() = Companion.sdkComponent

    val pageFileStorage: PageFileStorage
        get() = sdkComponent!!.providePageFileStorage()

    fun <T> resultRepositoryForClass(clazz: Class<T>): ResultRepository<T> {
        // Returns the first repository whose acceptedType equals clazz exactly, so a subclass of
        // an accepted type does not match. When nothing matches, first throws
        // NoSuchElementException.
        val repo = sdkComponent!!.resultRepositories().first { clazz == it.acceptedType }
        // This cast is unchecked and is backed only by the acceptedType match above.
        return repo as ResultRepository<T>
    }

    /**
     * Performs the same check as isLicenseActive: both return sapManager().isActive().
     */
    fun isLicenseValid(): Boolean {
        return sdkComponent!!.sapManager().isActive()
    }

    fun isLicenseActive(): Boolean {
        return sdkComponent!!.sapManager().isActive()
    }

    fun getLicenseInfo(): LicenseInfo {
        return sdkComponent!!.sapManager().licenseInfo
    }

    /**
     * Like the other create methods, this returns whatever the component provides for the type.
     * Whether that is a new object or a shared one depends on the component's bindings.
     */
    fun createBarcodeDetector(): GalleroBarcodeDetector {
        return sdkComponent!!.barcodeDetector()
    }

    fun createBarcodeDocumentParser(): BarcodeDocumentParser {
        return sdkComponent!!.barcodeDocumentParser()
    }

    fun createPdfRenderer(): PDFRenderer {
        return sdkComponent!!.pdfRenderer()
    }

    fun createOcrRecognizer(): OpticalCharacterRecognizer {
        return sdkComponent!!.ocrRecogniser()
    }

    fun createTextOrientationScanner(): TextOrientationScanner {
        return sdkComponent!!.textOrientationScanner()
    }

    fun createBusinessCardsImageProcessor(): BusinessCardsImageProcessor {
        return sdkComponent!!.businessCardsImageProcessor()
    }

    fun createGenericTextRecognizer(): GenericTextRecognizer {
        return sdkComponent!!.genericTextRecognizer()
    }

    fun createGenericDocumentRecognizer(): GenericDocumentRecognizer {
        return sdkComponent!!.genericDocumentRecognizer()
    }

    fun createBlurEstimator(): BlurEstimator {
        return sdkComponent!!.blurEstimator()
    }

    fun createCleaner(): Cleaner {
        return sdkComponent!!.cleaner()
    }

    fun createContourDetector(): ContourDetector {
        return sdkComponent!!.contourDetector()
    }

    /**
     * Uses the same provider as the pageFileStorage property.
     */
    fun createPageFileStorage(): PageFileStorage {
        return sdkComponent!!.providePageFileStorage()
    }

    fun createBarcodeFileStorage(): BarcodeFileStorage {
        return sdkComponent!!.provideBarcodeFileStorage()
    }

    fun createMrzScanner(): MRZScanner {
        return sdkComponent!!.mrzScanner()
    }

    fun createBlobFactory(): BlobFactory {
        return sdkComponent!!.blobFactory()
    }

    fun createBlobManager(): BlobManager {
        return sdkComponent!!.blobManger()
    }

    fun createMedicalCertificateRecognizer(): MedicalCertificateRecognizer {
        return sdkComponent!!.mcRecognizer()
    }

    fun createPageProcessor(): PageProcessor {
        return sdkComponent!!.pageProcessor()
    }

    fun createCheckRecognizer(): CheckRecognizer {
        return sdkComponent!!.checkRecognizer()
    }

    fun createHealthInsuranceCardScanner(): HealthInsuranceCardScanner {
        return sdkComponent!!.hicScanner()
    }

    fun createLicensePlateScanner(): LicensePlateScanner {
        return sdkComponent!!.licensePlateScanner()
    }

    fun createMultipleObjectsDetector(): MultipleObjectsDetector {
        return sdkComponent!!.multipleObjectsDetector()
    }

    fun createTiffWriter(): TIFFWriter {
        return sdkComponent!!.tiffWriter()
    }

    fun createPdfPagesExtractor(): PdfPagesExtractor {
        return sdkComponent!!.pdfPagesExtractor()
    }

    fun fileIOProcessor(): FileIOProcessor {
        return sdkComponent!!.provideFileIOProcessor()
    }

    fun imageProcessor(): ImageProcessor {
        return sdkComponent!!.imageProcessor()
    }

    /**
     * Holds the component across instances, so it stays alive as long as the class is loaded.
     */
    companion object {
        protected var sdkComponent: SdkComponent? = null
    }
}
