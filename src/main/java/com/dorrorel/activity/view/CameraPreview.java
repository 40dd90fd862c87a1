/*
 * A surface view that shows a camera preview: it starts the preview once its surface exists, and
 * it stops and releases the camera when the surface goes away. The previewing flag keeps the
 * preview from starting twice and keeps an idle camera from being released. Because release nulls
 * the camera, reset can restart the preview only after setCamera supplies a new one.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceHolder holder;
    private boolean previewing;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (previewing)
            return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!previewing)
            return;
        release();
    }

    /**
     * Releasing hands the camera back to the system, so this view cannot use it again until
     * setCamera supplies a new instance and reset is called.
     */
    public void release() {
        holder.removeCallback(this);
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        previewing = false;
        camera = null;
    }

    public void reset() {
        if (getSurfaceHolder() == null)
            return;
        if (camera != null) {
            try {
                // Re-registers the callback removed by release, so a later surface destruction
                // again releases the camera.
                holder.addCallback(this);
                camera.setPreviewDisplay(getSurfaceHolder());
                camera.startPreview();
                previewing = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public SurfaceHolder getSurfaceHolder() {
        return holder;
    }

    public boolean isOpenCamera() {
        return previewing;
    }

    public void setCamera(@NonNull Camera camera) {
        this.camera = camera;
    }
}
