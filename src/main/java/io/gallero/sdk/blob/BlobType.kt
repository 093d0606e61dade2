package io.gallero.sdk.blob

/**
 * Holds the file names of all blobs that should be stored to storage. Blobs can be either:
 *  - A reference to a file
 *  - A reference to a folder
 *
 * @param filename the name of a resource (file or folder)
 * @param isFolder determines whether the resource is a folder or not.
 * @param isOcrBlob determines whether the resource is OCR data.
 */
enum class BlobType(val filename: String, val isFolder: Boolean = false, val isOcrBlob: Boolean = false) {
    /**
     * Folder types expand into one blob per contained asset. For OCR_BLOBS, the remote blob paths
     * come from blobsStorage rather than from this name.
     */
    OCR_BLOBS("tessdata", isFolder = true),
    /**
     * isOcrBlob is set on single OCR-related files, not on the tessdata folder entry.
     */
    PDF_FONT("pdf.ttf", isOcrBlob = true),
    BANKS_DATA("banks.csv"),
    MRZ_TRAINEDDATA("ocrb.traineddata", isOcrBlob = true),
    MRZ_CASCADE("mrz.xml"),
    IMAGE_PROCESSOR_MODELS("image_processor_models", isFolder = true),
    CHECK_DIGIT_RECOGNITION_MODEL("ChequeDigitRecognizerModel.tflite"),
    FILTER_PREDICTION_MODEL("FilterPrediction.tflite"),
    DOC_DETECTOR_MODEL("DocumentDetectorModel.tflite"),
    IDCARD_SCANNER_MODELS("idcard_scanner_models", isFolder = true),
    GENERIC_TEXT_RECOGNIZER_MODELS(
        "generic_text_recognizer_models",
        isFolder = true
    ),
    BARCODE_DETECTION_MODEL("barcode_detector.tflite"),
    BARCODE_BINARIZATION_MODEL("barcode_binarization.tflite"),
    DC_FORM_MODELS("dc_forms_models", isFolder = true),
    BLUR_ESTIMATOR_MODEL("blur_estimator_model.tflite");
}
