/*
 * Shows a live camera preview on a SurfaceView that registers itself as the callback of its own
 * surface holder. surfaceCreated attaches the given camera to the new surface and starts the
 * preview. surfaceChanged stops the preview, applies a portrait rotation and continuous focus
 * where the camera supports it, then restarts it. The camera comes in through the constructor, and
 * this class never stops its preview or releases it when the surface is destroyed.
 */
package com.valdeza.counselor.ui.widget.chat;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder surfaceHolder;
    private Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;

        surfaceHolder = getHolder();
        // Without this registration none of the three surface callbacks below would be called.
        surfaceHolder.addCallback(this);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no camera the view stays a blank surface.
        if (camera == null) {
            return;
        }

        if (surfaceHolder.getSurface() == null) {
            return;
        }

        try {
            camera.stopPreview();

        } catch (Exception e) {
            // the preview may not be running yet
        }

        try {

            camera.setPreviewDisplay(surfaceHolder);
            // The display is rotated 90 degrees so the sensor's landscape output shows upright in
            // portrait.
            camera.setDisplayOrientation(90);
            Camera.Parameters para = camera.getParameters();
            para.set("orientation","portrait");
            // The focus mode is set only when the supported list exists and contains it, because
            // setParameters rejects values the camera does not support.
            if (para.getSupportedFocusModes() != null
                    && para.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                para.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(para);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure here is only logged, and the preview stays stopped.
            Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            if(camera == null){
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.d("CameraPreview", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
