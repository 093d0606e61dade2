// Camera library stand-in (CWAC camera, not served): the view that opens an android.hardware.Camera
// on resume, sizes the preview through its CameraHost, shows it in a TextureView child and passes
// preview buffers, focus, zoom, flash and pictures between the camera and its subclass. Calls
// without "Sync" run on the main thread's queue.
package com.commonsware.cwac.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

public class CameraView extends ViewGroup implements Camera.AutoFocusCallback {

    /** Holds the view the preview is drawn into. */
    public static class PreviewStrategy {
        private final View widget;

        PreviewStrategy(View widget) {
            this.widget = widget;
        }

        public View getWidget() {
            return widget;
        }
    }

    private final Handler cameraHandler = new Handler(Looper.getMainLooper());
    private final PreviewStrategy previewStrategy;
    private CameraHost host;
    private Camera camera;
    private Camera.Size previewSize;
    private Camera.Size defaultPreviewSize;
    private Camera.Size defaultPictureSize;
    private SurfaceTexture surfaceTexture;
    private boolean inPreview;
    private int displayOrientation;

    public CameraView(Context context) {
        super(context);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                surfaceTexture = surface;
                attachSurface();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                surfaceTexture = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        previewStrategy = new PreviewStrategy(textureView);
        addView(textureView);
    }

    public CameraHost getCameraHost() {
        return host;
    }

    public void setCameraHost(CameraHost host) {
        this.host = host;
    }

    public PreviewStrategy getPreviewStrategy() {
        return previewStrategy;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public void setDefaultPreviewSize(Camera.Size size) {
        defaultPreviewSize = size;
    }

    public void setDefaultPictureSize(Camera.Size size) {
        defaultPictureSize = size;
    }

    /** Opens the host's camera; the preview starts once this view has a size. */
    public void onResume() {
        if (camera != null) return;
        int cameraId = host.getCameraId();
        camera = Camera.open(cameraId);
        displayOrientation = orientationFor(cameraId, true);
        camera.setDisplayOrientation(displayOrientation);
        onCameraOpen(camera);
        attachSurface();
        if (getWidth() > 0 && getHeight() > 0) initPreview(getWidth(), getHeight());
        else requestLayout();
    }

    public void onPause() {
        if (camera == null) return;
        if (inPreview) camera.stopPreview();
        inPreview = false;
        camera.release();
        camera = null;
        previewSize = null;
    }

    /** Called once the camera is open, before its preview starts. */
    public void onCameraOpen(Camera camera) {
    }

    private void initPreview(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        try {
            previewSize = defaultPreviewSize != null ? defaultPreviewSize
                    : host.getPreviewSize(displayOrientation, width, height, parameters);
        } catch (RuntimeException e) {
            previewSize = parameters.getPreviewSize();
        }
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        if (defaultPictureSize != null) parameters.setPictureSize(defaultPictureSize.width, defaultPictureSize.height);
        parameters.setRecordingHint(host.getRecordingHint() != CameraHost.RecordingHint.STILL_ONLY);
        camera.setParameters(host.adjustPreviewParameters(parameters));
        requestLayout();
        cameraHandler.post(this::startPreviewSync);
    }

    private void attachSurface() {
        if (camera == null || surfaceTexture == null) return;
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void startPreview() {
        cameraHandler.post(this::startPreviewSync);
    }

    public void startPreviewSync() {
        if (camera != null && !inPreview) {
            camera.startPreview();
            inPreview = true;
        }
    }

    public void stopPreview() {
        if (camera != null && inPreview) {
            camera.stopPreview();
            inPreview = false;
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        cameraHandler.post(() -> setPreviewCallbackSync(callback));
    }

    /** Frames arrive in the buffers given with addPreviewCallbackBuffer. */
    public void setPreviewCallbackSync(Camera.PreviewCallback callback) {
        if (camera != null) camera.setPreviewCallbackWithBuffer(callback);
    }

    public void addPreviewCallbackBuffer(byte[] buffer) {
        cameraHandler.post(() -> addPreviewCallbackBufferSync(buffer));
    }

    public void addPreviewCallbackBufferSync(byte[] buffer) {
        if (camera != null) camera.addCallbackBuffer(buffer);
    }

    /** A copy of the open camera's parameters, or null when no camera is open. */
    public Camera.Parameters getCameraParameters() {
        return camera != null ? camera.getParameters() : null;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        cameraHandler.post(() -> setCameraParametersSync(parameters));
    }

    public void setCameraParametersSync(Camera.Parameters parameters) {
        if (camera != null && parameters != null) camera.setParameters(parameters);
    }

    public String getFlashMode() {
        Camera.Parameters parameters = getCameraParameters();
        return parameters != null ? parameters.getFlashMode() : null;
    }

    public void setFlashMode(String mode) {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null) return;
        parameters.setFlashMode(mode);
        setCameraParametersSync(parameters);
    }

    public ZoomTransaction zoomTo(int level) {
        return new ZoomTransaction(camera, level);
    }

    public boolean isAutoFocusAvailable() {
        return inPreview;
    }

    public void autoFocus() {
        if (camera != null && inPreview) camera.autoFocus(this);
    }

    public void cancelAutoFocus() {
        if (camera != null) camera.cancelAutoFocus();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        host.onAutoFocus(success, camera);
    }

    /**
     * Takes a JPEG for xact and hands it to the host's saveImage; the preview restarts afterwards
     * unless xact asks for fast capture. Throws IllegalStateException while there is no preview.
     */
    public void takePicture(PictureTransaction xact) {
        if (camera == null || !inPreview) throw new IllegalStateException("Preview is not running");
        int cameraId = host.getCameraId();
        if (xact.flashMode != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(xact.flashMode);
            camera.setParameters(parameters);
        }
        int rotation = xact.autoRotate ? orientationFor(cameraId, false) : 0;
        inPreview = false;
        camera.takePicture(xact.shutterEnabled ? xact.getHost().getShutterCallback() : null, null,
                (data, cam) -> {
                    xact.getHost().saveImage(xact, data, rotation);
                    if (!xact.fastCapture) cameraHandler.post(this::startPreviewSync);
                });
    }

    public void lockToLandscape(boolean lock) {
        requestOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void lockToPortrait(boolean lock) {
        requestOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void unlockOrientation() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    private void requestOrientation(int orientation) {
        if (getContext() instanceof Activity) ((Activity) getContext()).setRequestedOrientation(orientation);
    }

    /**
     * Degrees the camera image is turned against the display: for the preview (a front camera's
     * preview is mirrored) or for a picture.
     */
    private int orientationFor(int cameraId, boolean preview) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Display display = getDisplay();
        int degrees = 0;
        switch (display != null ? display.getRotation() : Surface.ROTATION_0) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            return preview ? (360 - result) % 360 : result;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View widget = previewStrategy.getWidget();
        widget.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * The preview keeps the frame's aspect ratio: it covers this view (cropped, centred) with a
     * full-bleed host, else it fits inside it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (camera != null && previewSize == null && width > 0 && height > 0) initPreview(width, height);
        int childWidth = width;
        int childHeight = height;
        if (previewSize != null && width > 0 && height > 0) {
            boolean turned = displayOrientation % 180 != 0;
            int frameWidth = turned ? previewSize.height : previewSize.width;
            int frameHeight = turned ? previewSize.width : previewSize.height;
            double scale = host.useFullBleedPreview()
                    ? Math.max(width / (double) frameWidth, height / (double) frameHeight)
                    : Math.min(width / (double) frameWidth, height / (double) frameHeight);
            childWidth = (int) Math.round(frameWidth * scale);
            childHeight = (int) Math.round(frameHeight * scale);
        }
        int left = (width - childWidth) / 2;
        int top = (height - childHeight) / 2;
        previewStrategy.getWidget().layout(left, top, left + childWidth, top + childHeight);
    }
}
