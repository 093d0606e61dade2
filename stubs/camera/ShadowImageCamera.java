// Device stand-in: the phone's camera (android.hardware.Camera) under Robolectric. It extends
// Robolectric's camera shadow with what a device does by itself: it has a back camera (0) and a
// front camera (1) unless a test added others, delivers a preview frame (NV21, the preview size)
// into each buffer handed to it while previewing, about 30 times a second, completes a focus run
// (successfully) after a tenth of a second and takes JPEG pictures. Frames and pictures are made
// from the image file named by setImage or by the system property camera.image; without one the
// camera sees a plain grey scene.
package camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import io.gallero.sdk.ui.camera.util.CameraImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayDeque;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowImageCamera extends ShadowCamera {

    private static final long FRAME_INTERVAL_MS = 33;
    private static File image;

    @RealObject
    private Camera realCamera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();
    private Camera.PreviewCallback callback;
    private boolean frameScheduled;

    public static void setImage(File file) {
        image = file;
    }

    @Resetter
    public static void reset() {
        image = null;
    }

    @Implementation
    protected static int getNumberOfCameras() {
        addDefaultCameras();
        return ShadowCamera.getNumberOfCameras();
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo) {
        addDefaultCameras();
        ShadowCamera.getCameraInfo(cameraId, cameraInfo);
    }

    private static void addDefaultCameras() {
        if (ShadowCamera.getNumberOfCameras() > 0) return;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        back.canDisableShutterSound = true;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        front.canDisableShutterSound = true;
        ShadowCamera.addCameraInfo(1, front);
    }

    @Override
    @Implementation
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        super.setPreviewCallbackWithBuffer(cb);
        callback = cb;
        buffers.clear();
    }

    @Override
    @Implementation
    protected void addCallbackBuffer(byte[] buffer) {
        super.addCallbackBuffer(buffer);
        buffers.add(buffer);
        scheduleFrame();
    }

    @Override
    @Implementation
    protected void startPreview() {
        super.startPreview();
        scheduleFrame();
    }

    private void scheduleFrame() {
        if (frameScheduled || !isPreviewing() || callback == null || buffers.isEmpty()) return;
        frameScheduled = true;
        handler.postDelayed(this::deliverFrame, FRAME_INTERVAL_MS);
    }

    private void deliverFrame() {
        frameScheduled = false;
        if (!isPreviewing() || isReleased() || callback == null || buffers.isEmpty()) return;
        byte[] buffer = buffers.poll();
        Camera.Size size = getParameters().getPreviewSize();
        byte[] frame = CameraImageUtils.INSTANCE.bitmapToNv21(scene(size.width, size.height), size.width, size.height);
        System.arraycopy(frame, 0, buffer, 0, Math.min(frame.length, buffer.length));
        invokePreviewCallback(buffer);
        scheduleFrame();
    }

    @Override
    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback cb) {
        super.autoFocus(cb);
        handler.postDelayed(() -> {
            if (hasRequestedAutoFocus()) invokeAutoFocusCallback(true, realCamera);
        }, 100);
    }

    /** Calls the shutter callback, then hands the JPEG of the scene (picture size) to the jpeg callback. */
    @Override
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) shutter.onShutter();
        Camera.Size size = getParameters().getPictureSize();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scene(size.width, size.height).compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (jpeg != null) jpeg.onPictureTaken(out.toByteArray(), null);
    }

    private static Bitmap scene(int width, int height) {
        String path = image != null ? image.getPath() : System.getProperty("camera.image");
        Bitmap source = path != null ? BitmapFactory.decodeFile(path) : null;
        if (source == null) {
            Bitmap grey = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            grey.eraseColor(Color.GRAY);
            return grey;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
