package io.gallero.sdk.persistence;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;

import io.gallero.sdk.blob.BlobType;

/**
 * Where the local copies of the SDK's blobs (models, OCR data) lie: in the SDK files directory set
 * through GalleroSDKInitializer.sdkFilesDirectory, else in the app's files directory. OCR blobs
 * lie in the OCR data directory.
 */
public class BlobStoreStrategy {
    private final File blobsDirectory;

    public BlobStoreStrategy(Application application, SharedPreferences preferences) {
        String custom = preferences.getString("CUSTOM_SDK_FILES_PATH", null);
        File sdkDirectory = custom != null ? new File(custom) : new File(application.getFilesDir(), "gallero_sdk");
        this.blobsDirectory = new File(sdkDirectory, "blobs");
    }

    public File getLocalFileFor(BlobType blobType) {
        if (blobType == BlobType.OCR_BLOBS) {
            return getOcrDataDirectory();
        }
        return new File(blobType.isOcrBlob() ? getOcrDataDirectory() : blobsDirectory, blobType.getFilename());
    }

    public File getOcrDataDirectory() {
        return new File(blobsDirectory, BlobType.OCR_BLOBS.getFilename());
    }
}
