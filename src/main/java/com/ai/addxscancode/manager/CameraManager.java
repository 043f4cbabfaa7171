package com.ai.addxscancode.manager;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.belvovia.common.utils.LogUtils;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for the QR scanner, runs its preview on a surface and hands out the
 * preview frames as luminance sources for zxing.
 */
public class CameraManager {

    /** Told on which side opening the camera ended. */
    public interface CameraStateListener {
        void cameraHasOpened();

        void cameraOpenFail();
    }

    private static final String TAG = "CameraManager";

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private final Point previewSize = new Point();
    private int surfaceWidth;
    private int surfaceHeight;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** Opens the back camera (or the first one there is); may take a while, so not on the UI thread. */
    public synchronized void openDriver(CameraStateListener listener) {
        try {
            if (camera == null) {
                camera = Camera.open();
                if (camera == null && Camera.getNumberOfCameras() > 0) {
                    camera = Camera.open(0);
                }
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "openDriver failed: " + e);
            camera = null;
        }
        if (camera != null) {
            listener.cameraHasOpened();
        } else {
            listener.cameraOpenFail();
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /** Puts the preview on the holder with the supported size closest to the surface. */
    public synchronized void initCamera(SurfaceHolder holder, int width, int height) throws IOException {
        if (camera == null) {
            throw new IOException("camera not opened");
        }
        surfaceWidth = width;
        surfaceHeight = height;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = bestPreviewSize(parameters.getSupportedPreviewSizes(), width, height);
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            previewSize.set(best.width, best.height);
        } else {
            Camera.Size current = parameters.getPreviewSize();
            previewSize.set(current.width, current.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        camera.setPreviewDisplay(holder);
    }

    /** The preview size in the sensor's orientation (landscape). */
    public Point getPreviewSize() {
        return previewSize;
    }

    /**
     * Scales the portrait surface so the rotated preview fills it without stretching; the view is
     * centred, so only the scale is set.
     */
    public Matrix calculateSurfaceHolderTransform() {
        Matrix matrix = new Matrix();
        if (surfaceWidth == 0 || surfaceHeight == 0 || previewSize.x == 0 || previewSize.y == 0) {
            return matrix;
        }
        // The preview is rotated by 90 degrees on screen, so its height lies along the width.
        float previewRatio = (float) previewSize.y / previewSize.x;
        float surfaceRatio = (float) surfaceWidth / surfaceHeight;
        if (previewRatio > surfaceRatio) {
            matrix.setScale(previewRatio / surfaceRatio, 1f);
        } else {
            matrix.setScale(1f, surfaceRatio / previewRatio);
        }
        return matrix;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The given part of a preview frame (NV21) as zxing input. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height, int left, int top,
                                                         int cropWidth, int cropHeight, boolean reverseHorizontal) {
        return new PlanarYUVLuminanceSource(data, width, height, left, top, cropWidth, cropHeight, reverseHorizontal);
    }

    private static Camera.Size bestPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // The surface is portrait and the sensor landscape, so the long sides are compared.
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }
}
