/*
 * Shows the camera preview on a surface and decodes QR codes from live frames or from still
 * images, reporting each result to one listener. Opening the camera runs in stages: surface
 * creation opens the driver on a worker thread, and the manager's opened callback starts a
 * CameraTask that initialises the camera. The preview transform and preview start are then posted
 * to the UI thread of an Activity context. An exception in those stages posts a CameraTask that
 * closes the driver and reports cameraNotFound. The preview size saved during initialisation sizes
 * the crop of every frame, and canScan decides whether a frame is decoded at all.
 */
package com.ai.addxscancode.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxscancode.manager.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.PlanarYUVLuminanceSource;

import com.google.zxing.common.HybridBinarizer;

import com.google.zxing.qrcode.QRCodeReader;

import luminance.BitmapLuminanceSource;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Vector;

public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback,
        CameraManager.CameraStateListener {

    /**
     * Shared by frame and bitmap scans; each scan resets it in a finally block, so state from one
     * decode does not carry into the next.
     */
    private QRCodeReader qrCodeReader = new QRCodeReader();
    private SurfaceHolder surfaceHolder;
    /**
     * Camera preview size in pixels, set in initCameraSurface; until then both stay 0.
     * onPreviewFrame uses them to locate the crop inside each frame.
     */
    private int previewWidth;
    private int previewHeight;
    private OnQRCodeReadListener qrCodeReadListener;
    /**
     * Null when the device reports no camera feature; setOnQRCodeReadListener and setCanScan check
     * for that case.
     */
    private CameraManager cameraManager;
    /**
     * When false, onPreviewFrame drops frames without decoding them; changed through setCanScan.
     */
    private boolean canScan = true;

    public QRCodeReaderView(Context context) {
        super(context);
        setupCamera();
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupCamera();
    }

    /**
     * Listener interface for QR code reading events
     */
    public interface OnQRCodeReadListener {
        /**
         * Called when a QR code is successfully read
         *
         * @param text The decoded text from QR code
         * @param data The raw camera frame, or null when scanning a bitmap
         * @param cameraParams The camera parameters of the frame, or null when scanning a bitmap
         */
        void onQRCodeRead(String text, byte[] data, Camera.Parameters cameraParams);

        /**
         * Called when QR code is not found in the camera image
         *
         * @param fromBitmap True if from bitmap, false if from live camera feed
         */
        void QRCodeNotFoundOnCamImage(boolean fromBitmap);

        /**
         * Called when the camera hardware is not found or cannot be accessed
         */
        void cameraNotFound();
    }

    /**
     * Creates the manager only if some camera feature is present, then registers this view for
     * surface callbacks. It runs from the constructors, before any listener can be set, so the
     * camera-missing report is normally delivered by setOnQRCodeReadListener.
     */
    private void setupCamera() {
        // Verify device can use camera
        PackageManager packageManager = getContext().getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            cameraManager = new CameraManager(getContext());
        } else {
            Log.e("QRCodeReaderView", "Error: Camera not found");

            // Notify listener
            if (qrCodeReadListener != null) {
                qrCodeReadListener.cameraNotFound();
            }

            // No need to continue setup
            return;
        }

        // Configure the SurfaceHolder
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Push-buffer surfaces are the type camera preview needs on old platform versions; newer
        // versions set the type automatically and ignore this call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener qrCodeReadListener) {
        this.qrCodeReadListener = qrCodeReadListener;
        // A phone without a camera has no manager (setupCamera): tell the listener now
        if (cameraManager == null && qrCodeReadListener != null) {
            qrCodeReadListener.cameraNotFound();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("QRCodeReaderView", "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.d("QRCodeReaderView", "surfaceCreated()");
        // Opening the driver can block, so it runs on its own thread. This view is passed as the
        // CameraStateListener, and its cameraHasOpened and cameraOpenFail handle the outcome.
        Thread openDriverInt = new Thread() {
            @Override
            public void run() {
                cameraManager.openDriver(QRCodeReaderView.this);
            }
        };
        openDriverInt.start();
    }

    @Override
    public void cameraHasOpened() {
        LogUtils.d("QRCodeReaderView", "cameraHasOpened()");
        // Mode 0 runs initCameraSurface on a new thread, keeping camera set-up off the thread that
        // delivered this callback.
        Thread t = new Thread(new CameraTask(this, 0));
        t.start();
    }

    @Override
    public void cameraOpenFail() {
        LogUtils.d("QRCodeReaderView", "cameraOpenFail()");
        // Releases whatever the failed open left behind before the listener is told the camera is
        // unavailable.
        cameraManager.closeDriver();
        // Notify listener
        if (qrCodeReadListener != null) {
            qrCodeReadListener.cameraNotFound();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("QRCodeReaderView", "surfaceDestroyed");

        // The preview callback is detached and preview stopped before release, so no frame is
        // delivered for a released camera. closeDriver then lets the manager clear its own state.
        cameraManager.stopPreview();

        Camera camera = cameraManager.getCamera();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }

        cameraManager.closeDriver();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Perform QR code scan on the current frame
        QRCodeReader reader = this.qrCodeReader;
        // Decodes only a centred square whose side is the short preview side minus 212/720 of it.
        // For a 1280x720 preview: qrCodeSize 212, actualSize 508, and the square starts at left
        // (1280-508)/2 = 386, top (720-508)/2 = 106.
        int minSize = Math.min(previewWidth, previewHeight);
        int qrCodeSize = (int) (minSize / 720.0F * 212.0F);
        int actualSize = minSize - qrCodeSize;
        CameraManager manager = this.cameraManager;
        PlanarYUVLuminanceSource source = manager.buildLuminanceSource(data, previewWidth, previewHeight, (previewWidth - actualSize) / 2, (previewHeight - actualSize) / 2, actualSize, actualSize, false);
        HybridBinarizer binarizer = new HybridBinarizer(source);
        BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
        try {
            // With canScan false the frame is dropped without any listener call.
            if (this.canScan) {
                Result result = reader.decode(binaryBitmap);
                if (qrCodeReadListener != null && result != null && !TextUtils.isEmpty(result.getText())) {
                    // Live results carry the frame bytes and the current camera parameters;
                    // scanBitmap passes null for both.
                    qrCodeReadListener.onQRCodeRead(result.getText(), data, camera.getParameters());
                }
            }

        } catch (ChecksumException e) {
            Log.d("QRCodeReaderView", "ChecksumException");
            e.printStackTrace();
        } catch (NotFoundException e) {
            if (qrCodeReadListener != null) {
                qrCodeReadListener.QRCodeNotFoundOnCamImage(false);
            }
        } catch (FormatException e) {
            Log.d("QRCodeReaderView", "FormatException");
            e.printStackTrace();
        } finally {
            // Reset decoder
            reader.reset();
        }
    }

    /**
     * Besides gating decoding, true restarts the preview and reattaches this view as the frame
     * callback. False stops the preview, so no further frames arrive.
     */
    public void setCanScan(boolean canScan) {
        this.canScan = canScan;
        // A phone without a camera has no manager (setupCamera): there is no preview to start or stop
        if (cameraManager == null) {
            return;
        }
        if (canScan) {
            cameraManager.startPreview();
            Camera camera = cameraManager.getCamera();
            if (camera != null) {
                camera.setPreviewCallback(this);
            }
        } else {
            cameraManager.stopPreview();
        }
    }

    /**
     * Scans a QR code from a bitmap image
     *
     * @param bitmap The bitmap to scan
     */
    public void scanBitmap(Bitmap bitmap) {
        // Decodes the whole image with the shared QR reader, with no centre crop. Results and
        // misses reach the same listener as live frames, but with null frame data and fromBitmap
        // true.
        QRCodeReader reader = this.qrCodeReader;
        MultiFormatReader multiFormatReader = new MultiFormatReader();

        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);

        Vector<BarcodeFormat> possibleFormats = new Vector<>(EnumSet.of(
                // DataMatrix
                BarcodeFormat.DATA_MATRIX));

        hints.put(DecodeHintType.POSSIBLE_FORMATS, possibleFormats);

        multiFormatReader.setHints(hints);

        BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
        HybridBinarizer binarizer = new HybridBinarizer(source);
        BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
        try {
            Result result = reader.decode(binaryBitmap);
            if (qrCodeReadListener != null && result != null && !TextUtils.isEmpty(result.getText())) {
                qrCodeReadListener.onQRCodeRead(result.getText(), null, null);
            }
        } catch (ChecksumException e) {
            Log.d("QRCodeReaderView", "ChecksumException");
            e.printStackTrace();
        } catch (NotFoundException e) {
            if (qrCodeReadListener != null) {
                qrCodeReadListener.QRCodeNotFoundOnCamImage(true);
            }
        } catch (FormatException e) {
            Log.d("QRCodeReaderView", "FormatException");
            e.printStackTrace();
        } finally {
            // Reset decoder
            reader.reset();
        }
    }

    /**
     * Runs on a CameraTask worker thread. It initialises the camera for the view's current size,
     * reads the surface transform into nine floats, resets the reader and stores the preview size
     * that onPreviewFrame crops with.
     */
    public static void initCameraSurface(QRCodeReaderView view) {
        try {
            LogUtils.d("QRCodeReaderView", "initCamera");
            view.cameraManager.initCamera(view.getHolder(), view.getWidth(), view.getHeight());
            Matrix transform = view.cameraManager.calculateSurfaceHolderTransform();
            // Copying the matrix into a plain array lets the UI-thread task read the translation
            // and scale entries by index.
            float[] matrixValues = new float[9];
            transform.getValues(matrixValues);
            view.qrCodeReader.reset();
            view.previewWidth = view.cameraManager.getPreviewSize().x;
            view.previewHeight = view.cameraManager.getPreviewSize().y;
            LogUtils.d("QRCodeReaderView", "initCamera success, start preview");
            Context context = view.getContext();
            Runnable task = () -> startPreviewWithTransform(view, matrixValues);
            // The preview start is posted only when the context is an Activity; with any other
            // context the camera is initialised but the preview is not started here.
            if (context instanceof Activity) {
                ((Activity)context).runOnUiThread(task);
            }
        } catch (Exception e) {
            // Any exception, including one from the manager calls above, goes to the
            // close-and-notify path on the UI thread.
            view.reportCameraInitError(e);
        }
    }

    /**
     * Must run on the UI thread because it changes view properties. It applies the translation and
     * scale of the manager's surface transform to this view, then restarts the preview with this
     * view as frame callback and the display rotation applied.
     */
    public static void startPreviewWithTransform(QRCodeReaderView view, float[] matrixValues) {
        try {
            view.setTranslationX(matrixValues[Matrix.MTRANS_X]);
            view.setTranslationY(matrixValues[Matrix.MTRANS_Y]);
            view.setScaleX(matrixValues[Matrix.MSCALE_X]);
            view.setScaleY(matrixValues[Matrix.MSCALE_Y]);
            view.postInvalidate();
            // The preview is stopped first so that the callback and orientation can be changed
            // before it starts again.
            view.cameraManager.stopPreview();
            view.cameraManager.getCamera().setPreviewCallback(view);
            // The 90 set here is replaced by the value computed on the next line.
            view.cameraManager.getCamera().setDisplayOrientation(90);
            setCameraDisplayOrientation(view.getContext(), view.cameraManager.getCamera());
            view.cameraManager.startPreview();
            LogUtils.d("QRCodeReaderView", "start preview end");
        } catch (Exception e) {
            view.reportCameraInitError(e);
        }
    }
    /**
     * Combines the sensor facing and orientation of camera id 0 with the default display's
     * rotation to get the preview rotation in degrees.
     */
    public static void setCameraDisplayOrientation(Context context, Camera camera) {
        int rotation;
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        Camera.getCameraInfo(0, cameraInfo);
        int displayOrientation = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRotation();
        // Display rotation codes 1, 2 and 3 map to 90, 180 and 270 degrees; any other value counts
        // as 0.
        if (displayOrientation != 1) {
            if (displayOrientation != 2) {
                if (displayOrientation != 3) {
                    rotation = 0;
                } else {
                    rotation = 270;
                }
            } else {
                rotation = 180;
            }
        } else {
            rotation = 90;
        }
        // Facing 1 is the front camera, whose preview is mirrored, so the sum is negated. Back
        // sensor at 90 with display at 0 gives (90 - 0 + 360) % 360 = 90; front sensor at 270 with
        // display at 90 gives (360 - 0) % 360 = 0.
        if (cameraInfo.facing == 1) {
            displayOrientation = (360 - ((rotation + cameraInfo.orientation) % 360)) % 360;
        } else {
            displayOrientation = ((cameraInfo.orientation - rotation) + 360) % 360;
        }
        camera.setDisplayOrientation(displayOrientation);
    }

    /**
     * Reached through CameraTask mode 1, which reportCameraInitError posts to the UI thread; mode
     * 1 is also CameraTask's fallback for unknown modes.
     */
    public static void closeCameraAndNotify(QRCodeReaderView readerView) {
        readerView.cameraManager.closeDriver();
        if (readerView.qrCodeReadListener != null) {
            readerView.qrCodeReadListener.cameraNotFound();
        }
    }

    /**
     * Posts the close-and-notify task only when the context is an Activity; otherwise the error is
     * only logged.
     */
    private void reportCameraInitError(Exception exception) {
        LogUtils.e("QRCodeReaderView", "Camera init failed: " + exception);
        Context context = getContext();
        CameraTask task = new CameraTask(this, 1);
        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(task);
        }
    }

    /**
     * Does nothing when no camera is open; errors from reading or writing the parameters are
     * logged, not thrown.
     */
    public void turnOffFlashlight() {
        try {
            Camera camera = getCameraManager().getCamera();
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            Log.e("QRCodeReaderView", "Error turning off flashlight: " + e.getMessage());
        }
    }

    /**
     * Torch mode keeps the flash lit continuously; any failure while changing it is logged.
     */
    public void turnOnFlashlight() {
        try {
            Camera mCamera = getCameraManager().getCamera();
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(params);
        } catch (Exception e) {
            Log.e("QRCodeReaderView", "Error turning on flashlight: " + e.getMessage());
        }
    }

    /**
     * The first decode reads only the image header to get its dimensions; the second decodes a
     * copy downsampled by a power of two.
     */
    public void scanBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // Get raw dimensions
        BitmapFactory.decodeFile(path, opts);
        int sampleSize = 1;
        int width = opts.outWidth;
        int height = opts.outHeight;

        // Calculate appropriate sample size
        while ((width >>= 1) >= 400 && (height >>= 1) >= 400) {
            sampleSize <<= 1;
        }

        opts.inSampleSize = sampleSize;
        opts.inJustDecodeBounds = false;

        // Decode the scaled bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        // A file that cannot be decoded reports a miss with fromBitmap true, just as a failed scan
        // would.
        if (bitmap == null) {
            if (qrCodeReadListener != null) {
                qrCodeReadListener.QRCodeNotFoundOnCamImage(true);
            }
        } else {
            scanBitmap(bitmap);
        }
    }
}
