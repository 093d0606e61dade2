/*
 * Holds one camera view and forwards every IGalleroCameraView call to it, choosing
 * GalleroCameraXView or GalleroCameraView by CameraType. The inner view is created lazily: any
 * call that goes through camera() before setCameraType creates a CameraX view. Shutter sound and
 * preview mode are also kept here and applied again whenever the inner view is replaced, so they
 * carry over to a new type. The other settings and callbacks pass straight through and stay only
 * on the view that received them.
 */
package io.gallero.sdk.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.gallero.sdk.camera.BasePictureCallback;
import io.gallero.sdk.camera.CameraModule;
import io.gallero.sdk.camera.CameraOpenCallback;
import io.gallero.sdk.camera.CameraPreviewMode;
import io.gallero.sdk.camera.CameraStateCallback;
import io.gallero.sdk.camera.CameraTakePictureCallback;
import io.gallero.sdk.camera.CaptureCallback;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.camera.GalleroCameraView;
import io.gallero.sdk.camera.ZoomRange;

/**
 * Holds the camera view the screens use: the CameraX one or the classic (Camera1) one, as set with
 * setCameraType (the screens choose it from CameraUiSettings). Every camera call goes to that
 * view; before a type is set, the CameraX view is created.
 */
public class GalleroCameraContainerView extends FrameLayout implements IGalleroCameraView, UiZoomDelegate {

    public enum CameraType { CAMERA_X, CWAC_CAMERA }

    /**
     * Kept so that a replacement camera view is built with the same XML attributes as this
     * container.
     */
    private final AttributeSet attrs;
    /**
     * Null until setCameraType runs, whether called directly or through camera().
     */
    private CameraType cameraType;
    private IGalleroCameraView cameraView;
    private boolean shutterSound = true;
    private CameraPreviewMode previewMode = CameraPreviewMode.FILL_IN;

    public GalleroCameraContainerView(Context context) {
        this(context, null);
    }

    public GalleroCameraContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    /** Replaces the camera view by one of the given type; the same type keeps the current one. */
    public void setCameraType(CameraType type) {
        // Asking for the current type keeps the existing view with everything set on it. A new
        // type drops the old view, and only shutter sound and preview mode carry over.
        if (type == cameraType && cameraView != null) return;
        if (cameraView != null) removeView((View) cameraView);
        cameraType = type;
        cameraView = type == CameraType.CAMERA_X
                ? new GalleroCameraXView(getContext(), attrs)
                : new GalleroCameraView(getContext(), attrs);
        // Index 0 places the camera view beneath any other children of the container, and
        // MATCH_PARENT makes it fill the container.
        addView((View) cameraView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Applies the values kept here again, so they carry over when the type changes.
        cameraView.setShutterSound(shutterSound);
        cameraView.setPreviewMode(previewMode);
    }

    private IGalleroCameraView camera() {
        // Lazy default: the first camera call made before any type is set creates a CameraX view.
        if (cameraView == null) setCameraType(CameraType.CAMERA_X);
        return cameraView;
    }

    /** The classic camera opens here; the CameraX one follows its lifecycle owner. */
    public void onResume() {
        // Only the classic view has resume and pause. With CameraX these calls do nothing further,
        // though they still create the default view if none exists.
        if (camera() instanceof GalleroCameraView) ((GalleroCameraView) cameraView).onResume();
    }

    public void onPause() {
        if (camera() instanceof GalleroCameraView) ((GalleroCameraView) cameraView).onPause();
    }

    public boolean getShutterSound() {
        return shutterSound;
    }

    @Override
    public void setShutterSound(boolean play) {
        // Stored before forwarding, so a later type switch applies it to the new view.
        shutterSound = play;
        camera().setShutterSound(play);
    }

    public CameraPreviewMode getPreviewMode() {
        return previewMode;
    }

    @Override
    public void setPreviewMode(CameraPreviewMode mode) {
        previewMode = mode;
        camera().setPreviewMode(mode);
    }

    /**
     * The cast expects the current camera view to implement UiZoomDelegate; a view that doesn't
     * throws ClassCastException.
     */
    @Override
    public void setUiZoomLevel(float level) {
        ((UiZoomDelegate) camera()).setUiZoomLevel(level);
    }

    /**
     * The methods from here on forward one-to-one to the current camera view and create the
     * CameraX default first if needed. Nothing is stored here, so these settings and callbacks
     * stay on a view that a later setCameraType replaces.
     */
    @Override public void setAutoFocusOnTouch(boolean autoFocusOnTouch) { camera().setAutoFocusOnTouch(autoFocusOnTouch); }
    @Override public void startPreview() { camera().startPreview(); }
    @Override public void stopPreview() { camera().stopPreview(); }
    @Override public void setOpticalZoomLevel(float optical) { camera().setOpticalZoomLevel(optical); }
    @Override public void setPhysicalZoom(float ratio) { camera().setPhysicalZoom(ratio); }
    @Override public void setOpticalZoomRange(ZoomRange range) { camera().setOpticalZoomRange(range); }
    @Override public void setForceMaxSnappingSize(boolean force) { camera().setForceMaxSnappingSize(force); }
    @Override public void setForceMaxSnappingQuality(boolean force) { camera().setForceMaxSnappingQuality(force); }
    @Override public void setCameraModule(CameraModule module) { camera().setCameraModule(module); }
    @Override public void setSnappingAutoAdjustment(boolean autoAdjust) { camera().setSnappingAutoAdjustment(autoAdjust); }
    @Override public void unlockOrientation() { camera().unlockOrientation(); }
    @Override public void lockToPortrait(boolean value) { camera().lockToPortrait(value); }
    @Override public void lockToLandscape(boolean value) { camera().lockToLandscape(value); }
    @Override public void useFlash(boolean useFlash) { camera().useFlash(useFlash); }
    @Override public boolean isFlashEnabled() { return camera().isFlashEnabled(); }
    @Override public void takePicture(boolean doAutoFocusBeforehand) { camera().takePicture(doAutoFocusBeforehand); }
    @Override public void takePicture(boolean first, boolean second) { camera().takePicture(first, second); }
    @Override public void autoFocus() { camera().autoFocus(); }
    @Override public long getDelayAfterFocusCompleteMs() { return camera().getDelayAfterFocusCompleteMs(); }
    @Override public void setDelayAfterFocusCompleteMs(long delay) { camera().setDelayAfterFocusCompleteMs(delay); }
    @Override public void lockMinFocusDistance(boolean lock) { camera().lockMinFocusDistance(lock); }
    @Override public void continuousFocus() { camera().continuousFocus(); }
    @Override public void setCameraOpenCallback(CameraOpenCallback callback) { camera().setCameraOpenCallback(callback); }
    @Override public void addCameraStateCallback(CameraStateCallback callback) { camera().addCameraStateCallback(callback); }
    @Override public void removeCameraStateCallback(CameraStateCallback callback) { camera().removeCameraStateCallback(callback); }
    @Override public void setCaptureCallback(CaptureCallback callback) { camera().setCaptureCallback(callback); }
    @Override public void addFrameHandler(FrameHandler frameHandler) { camera().addFrameHandler(frameHandler); }
    @Override public <T extends FrameHandler> T getAttachedFrameHandler(Class<T> type) { return camera().getAttachedFrameHandler(type); }
    @Override public void removeFrameHandler(FrameHandler frameHandler) { camera().removeFrameHandler(frameHandler); }
    @Override public void addPictureCallback(BasePictureCallback callback) { camera().addPictureCallback(callback); }
    @Override public void removePictureCallback(BasePictureCallback callback) { camera().removePictureCallback(callback); }
    @Override public void addTakePictureCallback(CameraTakePictureCallback callback) { camera().addTakePictureCallback(callback); }
    @Override public void removeTakePictureCallback(CameraTakePictureCallback callback) { camera().removeTakePictureCallback(callback); }
    @Override public void restartPreview() { camera().restartPreview(); }
    @Override public void usePinchToZoom(boolean set) { camera().usePinchToZoom(set); }
}
