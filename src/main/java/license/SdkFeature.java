package license;

/**
 * The SDK features a license can enable. The native license check is asked about a feature by its
 * code; NoSdkFeature stands for the basic SDK, which every valid license includes.
 */
public enum SdkFeature {
    NoSdkFeature(0),
    Barcode(1),
    Check(2),
    EdgeDetection(3),
    EHICRecognition(4),
    FeatureDriverLicenseRecognition(5),
    FeatureLicensePlateScanning(6),
    IdCardScanning(7),
    ImageProcessing(8),
    MedicalCertRecognition(9),
    MRZRecognition(10),
    MultipleObjectsDetection(11),
    OCR(12),
    PDFCreation(13),
    TextLineRecognition(14),
    TextOrientationDetection(15);

    private final int code;

    SdkFeature(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code maps to NoSdkFeature.
     */
    public static SdkFeature fromCode(int code) {
        for (SdkFeature feature : values()) {
            if (feature.code == code) {
                return feature;
            }
        }
        return NoSdkFeature;
    }
}
