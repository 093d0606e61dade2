// Camera library stand-in (CWAC camera, not served): one picture request and its options.
package com.commonsware.cwac.camera;

public class PictureTransaction {

    private final CameraHost host;
    /** Skip restarting the preview after the picture. */
    public boolean fastCapture = false;
    public boolean shutterEnabled = true;
    /** Report the rotation that turns the picture upright. */
    public boolean autoRotate = true;
    /** Flash mode for the picture; null keeps the camera's. */
    public String flashMode;

    public PictureTransaction(CameraHost host) {
        this.host = host;
    }

    public CameraHost getHost() {
        return host;
    }
}
