package io.gallero.sdk

import android.app.Application
import android.preference.PreferenceManager
import android.util.Log
import io.gallero.common.util.NativeLogger
import io.gallero.common.util.TensorFlowUtils
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.ContourDetectorSettings
import io.gallero.sdk.di.GalleroSdkModule
import io.gallero.sdk.di.SdkStorageModule
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.exceptions.imageprocessing.ImageProcessorBlobRuntimeException
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.ImageProcessorSettings
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.util.log.DebugLog
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.log.StubLogger
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import license.LicenseInfo
import io.gallero.sap.SDKLicenseErrorHandler

/**
 * Builder-style configuration: setters only record values (some persist to shared preferences or
 * global modules at once), and initialize applies them. A builder call made after initialize has
 * no effect on that run.
 */
class GalleroSDKInitializer {

    /**
     * Assigned only together with precompileGpuMlModels = true, so it is always set before
     * prepareTensorFlow reads it.
     */
    private lateinit var precompilingGpuMlModelsCallback: () -> Unit

    protected var logger: Logger? = null

    /**
     * Set if the SDK verbose logging shall be active.
     * The current default value is `false`.
     */
    protected var useLog: Boolean = false

    private var enableNativeLogging: Boolean = false

    private var licenseErrorHandler: SDKLicenseErrorHandler? = null

    private var prepareOCRLanguagesBlobs: Boolean = false

    private var prepareMRZBlobs: Boolean = false

    private var licenseSet: Boolean = false

    private var documentDraftExtractor: DocumentDraftExtractor? = null

    private var allowXnnpackAcceleration = true

    private var allowGpuAcceleration = true

    private var precompileGpuMlModels = false

    private var contourDetectorType: ContourDetector.Type = ContourDetector.Type.ML_BASED

    private var imageProcessorType: ImageProcessor.Type = ImageProcessor.Type.BASE

    private var ocrSettings: OcrSettings = OcrSettings.Builder().build()

    private var cameraUiSettings: CameraUiSettings = CameraUiSettings(true)

    private val mainScope = MainScope()

    private fun loadNativeLibraries() {
        System.loadLibrary("tflite")
        System.loadLibrary("scanbotsdk")
    }

    inner class PrepareBlobsTask(val application: Application) {

        /**
         * Each blob is fetched on its own, so one IOException is logged and the remaining blobs
         * are still fetched.
         */
        private fun fetchBlobs(
            blobs: Collection<Blob>,
            blobManager: BlobManager,
            logger: Logger
        ) {
            blobs.forEach {
                try {
                    blobManager.fetch(it)
                } catch (e: IOException) {
                    logger.logException(e)
                    logger.e(
                        TAG_PREPARE_BLOBS_TASK,
                        "Could not fetch blob! \n " +
                            "Blob local path: ${it.localPath} \n " +
                            "Blob remote path: ${it.remotePath}"
                    )
                }
            }
        }

        private fun fetchBlobs(
            blobTypes: List<BlobType>,
            blobFactory: BlobFactory,
            blobManager: BlobManager,
            logger: Logger
        ) {
            // A type whose blob list cannot be built contributes an empty list, so the other types
            // are still fetched.
            val requiredBlobs = blobTypes
                .flatMap {
                    try {
                        blobFactory.getBlobsForType(it)
                    } catch (e: IOException) {
                        logger.logException(e)
                        logger.e(TAG_PREPARE_BLOBS_TASK, "Could not fetch $it blobs!")
                        emptyList()
                    }
                }
            fetchBlobs(
                blobs = requiredBlobs,
                blobManager = blobManager,
                logger = logger
            )
        }

        private fun cleanupBlob(
            fileProvider: () -> File,
            isDir: Boolean
        ) {
            // The provider runs inside the try, so an IOException while resolving the path is also
            // swallowed. A missing file or a failed delete only yields false, which is not
            // checked.
            try {
                val blobFile = fileProvider()
                if (isDir) {
                    blobFile.deleteRecursively()
                } else {
                    blobFile.delete()
                }
            } catch (_: IOException) {
                //do nothing
            }
        }

        /**
         * Runs on singleThreadDispatcher, off the caller's thread. It reads the outer
         * initializer's flags at run time.
         */
        fun prepareBlobs() {
            val sdk = GalleroSDK(application)
            val blobManager = sdk.createBlobManager()
            val blobFactory = sdk.createBlobFactory()
            val logger = LoggerProvider.getLogger()
            // Prepare OCR languages files if needed
            if (prepareOCRLanguagesBlobs) {
                // PDF_FONT is prepared together with the OCR language data under the same flag.
                fetchBlobs(
                    blobTypes = listOf(BlobType.OCR_BLOBS, BlobType.PDF_FONT),
                    blobFactory = blobFactory,
                    blobManager = blobManager,
                    logger = logger
                )
            }
            if (prepareMRZBlobs) {
                fetchBlobs(
                    blobTypes = listOf(BlobType.MRZ_CASCADE, BlobType.MRZ_TRAINEDDATA),
                    blobFactory = blobFactory,
                    blobManager = blobManager,
                    logger = logger
                )
            }
            // The ML image processor needs its models bundled in assets. If they are absent, this
            // throws and cleanupDeprecatedBlobs is not reached.
            if (imageProcessorType == ImageProcessor.Type.ML_BASED) {
                if (blobFactory.isAvailableInAssets(BlobType.IMAGE_PROCESSOR_MODELS)) {
                    fetchBlobs(
                        blobTypes = listOf(BlobType.IMAGE_PROCESSOR_MODELS),
                        blobFactory = blobFactory,
                        blobManager = blobManager,
                        logger = logger
                    )
                } else {
                    throw ImageProcessorBlobRuntimeException(
                        "Could not fetch image processor Model blobs! Please, check that you added dependency on " +
                            "io.gallero:sdk-ml-imageprocessor-assets:VERSION"
                    )
                }

            }
            cleanupDeprecatedBlobs(blobManager)
        }

        /**
         * Removes model files left by earlier SDK layouts. Files that are already absent are a
         * no-op.
         */
        private fun cleanupDeprecatedBlobs(blobManager: BlobManager) {
            // Cleanup Doc Detector related deprecated models
            cleanupBlob({ blobManager.documentDetectorModelFile }, false)
            // Cleanup Binarization deprecated models
            cleanupBlob({ blobManager.barcodeBinarizationModelFile }, false)
            // Cleanup Image Filter related deprecated models
            cleanupBlob({ blobManager.filterPredictionModelFile }, false)
            // Cleanup Barcode detection deprecated models
            cleanupBlob({ blobManager.barcodeDetectionModelFile }, false)
            // Cleanup ID card scanner related deprecated models
            cleanupBlob({ blobManager.idCardScannerModelsFolderFile }, true)
            // Cleanup Generic text recognizer related deprecated models
            cleanupBlob({ blobManager.genericTextRecognizerModelsFolderFile }, true)
            // Cleanup DC related deprecated models
            cleanupBlob({ blobManager.dcModelsFolderFile }, true)
            // Cleanup Blur estimator related deprecated models
            cleanupBlob({ blobManager.blurEstimatorModelFile }, false)
            // Cleanup check digit predictor related deprecated models
            cleanupBlob({ blobManager.checkDigitPredictionModelFile }, false)
            // Cleanup banks data related deprecated models
            cleanupBlob({ blobManager.banksDataFile }, false)
        }
    }


    /**
     * Fire-and-forget: initialize returns before blobs are ready. An exception thrown here, such
     * as ImageProcessorBlobRuntimeException, is not delivered to the caller of initialize.
     */
    private fun prepareBlobs(application: Application) {
        // Run blobs preparing task on the dedicated single thread dispatcher
        mainScope.launch(singleThreadDispatcher) {
            PrepareBlobsTask(application).prepareBlobs()
        }
    }

    private fun prepareTensorFlow(application: Application) {
        // Runs synchronously on the thread that called initialize, unlike the precompilation
        // below.
        TensorFlowUtils.prepareTensorFlow(
            allowXnnpackAcceleration,
            allowGpuAcceleration
        )
        if (precompileGpuMlModels) {
            // Queued on the same single thread after the blob task launched in initialize, so
            // precompilation starts only once blob preparation has finished.
            mainScope.launch(singleThreadDispatcher) {
                val codeCacheDir = application.codeCacheDir.absolutePath
                TensorFlowUtils.precompilePrograms(codeCacheDir)
                // The callback is switched to the main thread, as documented on
                // precompileGpuMlModels.
                withContext(Dispatchers.Main) {
                    precompilingGpuMlModelsCallback()
                }
            }
        }
    }

    /**
     * Sets whether GPU acceleration should be used for TFLite models.
     * Enabled by default.
     */
    fun allowGpuAcceleration(enable: Boolean): GalleroSDKInitializer {
        this.allowGpuAcceleration = enable
        return this
    }

    /**
     * Sets whether XNNPACK acceleration should be used for TFLite models.
     * Enabled by default.
     */
    fun allowXnnpackAcceleration(enable: Boolean): GalleroSDKInitializer {
        this.allowXnnpackAcceleration = enable
        return this
    }

    /**
     * Sets a type to use for the contour detector.
     * ML-based detector is used by default.
     *
     * See [ContourDetector.Type] for detailed description of types.
     */
    fun contourDetectorType(type: ContourDetector.Type): GalleroSDKInitializer {
        this.contourDetectorType = type
        return this
    }

    fun documentDraftExtractor(extractor: DocumentDraftExtractor): GalleroSDKInitializer {
        this.documentDraftExtractor = extractor
        return this
    }

    /**
     * Sets a type to use for the image processor.
     * Base image processor is used by default.
     *
     * See [ImageProcessor.Type] for detailed description of types.
     */
    fun imageProcessorType(type: ImageProcessor.Type): GalleroSDKInitializer {
        this.imageProcessorType = type
        return this
    }

    /**
     * Initializes the GalleroSDK
     * @param application Application context
     * @return a [LicenseInfo] instance
     */
    fun initialize(application: Application): LicenseInfo {
        (logger ?: if (useLog) DebugLog(application) else StubLogger()).also {
            LoggerProvider.setLogger(it)
        }

        // A key stored by license() in an earlier run would otherwise stay active. license() must
        // be called on this same initializer before initialize so that licenseSet is true.
        if (!licenseSet) {
            // Reset the stored license when no license was set
            val preferences = PreferenceManager.getDefaultSharedPreferences(application)
            preferences
                .edit()
                .remove("GALLERO_SDK_LICENSE_KEY")
                .apply()
        }

        // Libraries are loaded before the native logger and the license manager are set up below.
        loadNativeLibraries()

        val logger = LoggerProvider.getLogger()
        if (enableNativeLogging) {
            NativeLogger.setNativeLogger(logger)
        }

        SapSingleton.initializeSapManager(application)

        val sapManager = SapSingleton.getInstance()
        sapManager.setLicenseErrorHandler(
            SDKLicenseErrorHandlerImpl(licenseErrorHandler, logger)
        )

        // isInitialized becomes true before blob preparation completes and before the
        // GalleroSdkModule settings below are assigned.
        initialized = true

        prepareBlobs(application)

        prepareTensorFlow(application)

        val licenseInfo = sapManager.licenseInfo
        logger.i(TAG, licenseInfo.message)

        // These are process-wide statics, so the most recent initialize call overwrites earlier
        // values.
        GalleroSdkModule.documentDraftExtractor = documentDraftExtractor
        GalleroSdkModule.ocrSettings = ocrSettings
        GalleroSdkModule.cameraUiSettings = cameraUiSettings
        GalleroSdkModule.contourDetectorSettings =
            ContourDetectorSettings.Builder().useType(contourDetectorType).build()
        GalleroSdkModule.imageProcessorSettings =
            ImageProcessorSettings.Builder().useType(imageProcessorType).build()

        return licenseInfo
    }

    /**
     * Accepts a custom license error handler.
     * @param licenseErrorHandler Custom license error handler
     * @return Initializer object
     */
    fun licenceErrorHandler(licenseErrorHandler: SDKLicenseErrorHandler): GalleroSDKInitializer {
        this.licenseErrorHandler = licenseErrorHandler
        return this
    }

    /**
     * Sets a license key to activate the SDK with.
     * @param license License key
     * @return Initializer object
     */
    fun license(application: Application, license: String): GalleroSDKInitializer {
        // The key is written through apply(), asynchronously to disk but visible in memory at
        // once. It survives restarts until an initialize runs without license().
        licenseSet = true

        val preferences = PreferenceManager.getDefaultSharedPreferences(application)
        preferences
                .edit()
                .putString("GALLERO_SDK_LICENSE_KEY", license)
                .apply()

        return this
    }

    /**
     * Defines a custom logger.
     * @param logger custom logger object
     * @return Initializer object
     */
    fun logger(logger: Logger): GalleroSDKInitializer {
        this.logger = logger
        return this
    }

    /**
     * Sets the path to OCR blobs on your device
     * @param application application context
     * @param ocrBlobsPath path to the OCR blobs folder
     * @return Initializer object
     */
    fun ocrBlobsPath(application: Application, ocrBlobsPath: String): GalleroSDKInitializer {
        // Persisted across launches, and never cleared by initialize when this call is omitted
        // later.
        val preferences = PreferenceManager.getDefaultSharedPreferences(application)
        preferences
            .edit()
            .putString("GALLERO_SDK_OCR_BLOBS_PATH", ocrBlobsPath)
            .apply()

        return this
    }

    /**
     * If enabled the initializer will precompile the GPU ML models during initialization,
     * so that they are ready for use when needed for the first time.
     * Disabled by default.
     *
     * @param precompilingCallback Callback invoked on the main thread when precompilation is done.
     *                             NoOp by default.
     */
    fun precompileGpuMlModels(
        precompilingCallback: () -> Unit = {},
    ):
        GalleroSDKInitializer {
        // No setter turns this off again once called on an initializer.
        this.precompilingGpuMlModelsCallback = precompilingCallback
        this.precompileGpuMlModels = true
        return this
    }

    /**
     * If enabled the initializer will prepare the MRZ detection file-blobs
     * during initialization to avoid a delay when it is used for the first time in the app.
     * @param prepareMRZBlobs True to enable preparing, false to disable, default - false
     * @return Initializer object
     */
    fun prepareMRZBlobs(prepareMRZBlobs: Boolean): GalleroSDKInitializer {
        this.prepareMRZBlobs = prepareMRZBlobs
        return this
    }

    /**
     * If enabled the initializer will prepare the OCR language file-blobs
     * during initialization to avoid a delay when this function is used for the first time in the app.
     * @param prepareOCRLanguagesBlobs True to enable preparing, false to disable, default - false
     * @return Initializer object
     */
    fun prepareOCRLanguagesBlobs(prepareOCRLanguagesBlobs: Boolean): GalleroSDKInitializer {
        this.prepareOCRLanguagesBlobs = prepareOCRLanguagesBlobs
        return this
    }

    /**
     * Set the directory in which the SDK will write its internal files.
     * @param application application context
     * @param sdkFilesDirectory Directory to write internal files to
     * @return Initializer object
     */
    fun sdkFilesDirectory(application: Application, sdkFilesDirectory: File): GalleroSDKInitializer {
        // Persisted across launches like ocrBlobsPath. Only the path string is stored; the
        // directory is not created here.
        val preferences = PreferenceManager.getDefaultSharedPreferences(application)
        preferences
            .edit()
            .putString("CUSTOM_SDK_FILES_PATH", sdkFilesDirectory.path)
            .apply()

        return this
    }

    /**
     * Sets whether to use CameraX SDK UI or RTU UI.
     */
    fun useCameraXRtuUi(enable: Boolean): GalleroSDKInitializer {
        // Replaces the whole settings object. The default passes true.
        cameraUiSettings = CameraUiSettings(enable)
        return this
    }

    /**
     * Sets whether SDK file encryption should be used or not.
     * Disabled by default.
     *
     * A custom [FileIOProcessor] can be provided to handle file reading and writing.
     */
    fun useFileEncryption(
        enableFileEncryption: Boolean,
        fileIOProcessor: FileIOProcessor? = null
    ): GalleroSDKInitializer {
        // Writes SdkStorageModule immediately rather than at initialize, so it affects the process
        // even if initialize is never called on this instance.
        val fileStorageSettingsBuilder = FileStorageSettings.Builder()
            .useFileEncryption(enableFileEncryption)
        if (fileIOProcessor != null) {
            fileStorageSettingsBuilder.useCustomFileIOProcessor(fileIOProcessor)
        }

        SdkStorageModule.setFileStorageSettings(fileStorageSettingsBuilder.build())
        return this
    }

    /**
     * Sets the OCR settings to be used by the SDK.
     *
     * @param ocrSettings [OcrSettings] instance
     * @return Initializer object
     */
    fun useOcrSettings(ocrSettings: OcrSettings): GalleroSDKInitializer {
        this.ocrSettings = ocrSettings
        return this
    }

    /**
     * Sets page storage settings by which page data files will be stored.
     */
    fun usePageStorageSettings(pageStorageSettings: PageStorageSettings): GalleroSDKInitializer {
        // Also applied immediately to the global module, not deferred to initialize.
        SdkStorageModule.setPageStorageSettings(pageStorageSettings)
        return this
    }

    /**
     * Invokes initializer logging capabilities.
     *
     * @param useLog - true or false
     * @param enableNativeLogging - enable internal logging from the native components
     */
    fun withLogging(useLog: Boolean, enableNativeLogging: Boolean = false): GalleroSDKInitializer {
        // Warns whenever useLog is true; no build type is checked here.
        if (useLog) {
            Log.w("Gallero SDK", "Logging enabled in non-debug build, consider switching it off")
        }
        this.useLog = useLog
        this.enableNativeLogging = enableNativeLogging
        // Disabling logging replaces even a custom logger with StubLogger. Calling logger()
        // afterwards sets it again, so call order matters.
        logger = if (useLog) logger else StubLogger()

        return this
    }

    companion object {

        private const val TAG = "GalleroSDKInitializer"

        private const val TAG_PREPARE_BLOBS_TASK = "PrepareBlobsTask"

        /**
         * Shared across all initializer instances and never reset to false.
         */
        private var initialized: Boolean = false

        @JvmStatic
        val isInitialized: Boolean
            get() = initialized

        /**
         * Single thread dispatcher used to run blob preparation and model precompilation sequentially.
         */
        private val singleThreadDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
}
