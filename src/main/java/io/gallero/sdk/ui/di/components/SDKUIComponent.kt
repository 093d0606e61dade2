/*
 * Exposes the SDK-wide objects (context, page storage, processors, detectors, recognizers and
 * result repositories) as provision methods of one interface under the SDKUISingleton scope. Every
 * method is a plain getter with no arguments, and the interface holds no state of its own. The
 * per-fragment modules in this package ask for several of these types, such as ContourDetector,
 * PageProcessor, PageFileStorage and MultipleObjectsDetector, as parameters of their provider
 * methods. The set of result repositories is the one exception to one-object-per-type: callers
 * pick an entry by its accepted type.
 */
package io.gallero.sdk.ui.di.components

import android.app.Application
import android.content.Context
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.di.SDKUISingleton
import io.gallero.sdk.ui.result.ResultRepository
import multipleobjects.MultipleObjectsDetector

@SDKUISingleton
interface SDKUIComponent {

    /**
     * Application is itself a Context, so dependents may ask for either type; both are exposed
     * separately.
     */
    fun provideApplication(): Application

    fun provideContext(): Context

    fun provideCleaner(): Cleaner
    fun cameraUiSettings(): CameraUiSettings
    fun contourDetector(): ContourDetector

    fun fileIOProcessor(): FileIOProcessor
    fun imageFileIOProcessor(): ImageFileIOProcessor
    /**
     * Finished pages and draft pages each get their own file storage, processor and storage
     * processor, so the two kinds are handled by separate objects.
     */
    fun pageFileStorage(): PageFileStorage
    fun pageStorage(): PageStorage
    fun pageProcessor(): PageProcessor
    fun draftPageFileStorage(): DraftPageFileStorage
    fun draftPageProcessor(): DraftPageProcessor
    fun pageStorageSettings(): PageStorageSettings
    fun pageStorageProcessor(): PageStorageProcessor
    fun draftPageStorageProcessor(): DraftPageStorageProcessor
    fun imageProcessor(): ImageProcessor

    fun blobManager(): BlobManager
    fun barcodeFileStorage(): BarcodeFileStorage

    fun barcodeDetector(): GalleroBarcodeDetector
    fun multipleObjectsDetector(): MultipleObjectsDetector
    fun genericDocumentRecognizer(): GenericDocumentRecognizer
    fun genericTextRecognizer(): GenericTextRecognizer
    fun checkRecognizer(): CheckRecognizer
    fun mcScanner(): MedicalCertificateRecognizer
    fun mrzScanner(): MRZScanner
    fun ehicScanner(): HealthInsuranceCardScanner
    fun licensePlateScanner(): LicensePlateScanner
    fun sapManager(): SapManager

    /**
     * Returns every registered ResultRepository in one set typed with Any. JvmSuppressWildcards
     * keeps the element type free of a JVM wildcard, matching the parameter that CheckModule
     * declares. Consumers pick one entry by getAcceptedType, as CheckModule does for
     * CheckRecognizerResult.
     */
    fun resultRepositories(): Set<@JvmSuppressWildcards ResultRepository<Any>>
}
