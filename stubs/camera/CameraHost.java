// Camera library stand-in: the CWAC camera library (com.commonsware.cwac.camera) is not served.
// What CameraView asks of its host, with only the members the SDK's camera code calls.
package com.commonsware.cwac.camera;

import android.hardware.Camera;

public interface CameraHost extends Camera.AutoFocusCallback {

    /** Whether the preview may also record video; sets the camera's recording hint. */
    enum RecordingHint { STILL_ONLY, ANY }

    int getCameraId();

    Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters);

    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters);

    RecordingHint getRecordingHint();

    Camera.ShutterCallback getShutterCallback();

    /** A JPEG taken for xact, with the rotation in degrees that turns it upright. */
    void saveImage(PictureTransaction xact, byte[] image, int exifOrientation);

    boolean useFrontFacingCamera();

    boolean useFullBleedPreview();
}
