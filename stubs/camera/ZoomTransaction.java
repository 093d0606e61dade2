// Camera library stand-in (CWAC camera, not served): a zoom step to apply, then a callback.
package com.commonsware.cwac.camera;

import android.hardware.Camera;

public class ZoomTransaction {

    private final Camera camera;
    private final int level;
    private Runnable callback;

    ZoomTransaction(Camera camera, int level) {
        this.camera = camera;
        this.level = level;
    }

    public Runnable getCallback() {
        return callback;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    /** Sets the zoom step on the open camera, then runs the callback. */
    public void push() {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(Math.max(0, Math.min(level, parameters.getMaxZoom())));
            camera.setParameters(parameters);
        }
        if (callback != null) callback.run();
    }
}
