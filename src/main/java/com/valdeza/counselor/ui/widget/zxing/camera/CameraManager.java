/*
 * Owns the single Camera instance from openDriver to closeDriver and tracks whether its preview is
 * running. openDriver must come first, with the surface to draw on. startPreview does nothing
 * while the camera is closed, and stopPreview and requestPreviewFrame also do nothing while no
 * preview is running. Each frame request is one-shot, so a caller that wants a stream must ask
 * again after every frame, as the decode handler does.
 */
package com.valdeza.counselor.ui.widget.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera for scanning, shows its preview (turned upright for a portrait screen)
 * and hands single preview frames to the decoder.
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Camera.open() with no id opens the first back-facing camera and returns null when the
        // device has none.
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("No camera");
        }
        try {
            theCamera.setPreviewDisplay(holder);
            // Turns only the on-screen preview by 90 degrees for portrait; the frames handed over
            // stay landscape, which is why the decoder rotates them itself.
            theCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = theCamera.getParameters();
            // Continuous focus is set only where the camera lists it; otherwise the camera's
            // current focus mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                theCamera.setParameters(parameters);
            }
            Camera.Size size = parameters.getPreviewSize();
            // No preview size is chosen here, so this is the camera's current size, in landscape
            // order.
            cameraResolution = new Point(size.width, size.height);
        } catch (IOException e) {
            // On any failure the opened camera is released before the rethrow, so a failed open
            // holds no camera and leaves the field unset.
            theCamera.release();
            throw e;
        } catch (RuntimeException e) {
            theCamera.release();
            throw e;
        }
        camera = theCamera;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    /** Size of the preview frames, in the camera's own (landscape) orientation. */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears a pending one-shot callback so no frame is delivered after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to the handler as message what, with width, height and the bytes. */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // arg1 and arg2 carry the landscape width and height, and the bytes are the
                    // raw frame in the default preview format (NV21), whose first width × height
                    // bytes are luminance.
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            });
        }
    }
}
