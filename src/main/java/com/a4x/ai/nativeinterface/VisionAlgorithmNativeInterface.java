/*
 * Exposes static native entry points for image and stream lightness processing, light-adjustment
 * setup from an AssetManager, and a performance test; each one returns an int and some also take a
 * callback. loadLibrary must run before any of these methods is called; otherwise the JVM cannot
 * resolve them and throws UnsatisfiedLinkError.
 */
package com.a4x.ai.nativeinterface;

import android.content.res.AssetManager;
import android.util.Log;

import com.a4x.ai.callback.FeaturePerformanceTestCallback;
import com.a4x.ai.callback.ImageAlgorithmCallBack;
import com.a4x.ai.callback.VideoStreamAlgorithmCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class VisionAlgorithmNativeInterface {

    private static AtomicBoolean libraryLoaded = new AtomicBoolean(false);

    public static native int processImgLightness(byte[] imgData, int width, int height, ImageAlgorithmCallBack imageAlgorithmCallBack, int outImgFormat, int inImgFormat);

    public static native int processStreamLightness(byte[] imgData, int width, int height, VideoStreamAlgorithmCallback videoStreamAlgorithmCallback, String cameraId, int outImgFormat, int inImgFormat);

    public static native int startLightAdjustmentForImage(AssetManager assetManager);

    public static native int startLightAdjustmentForStream(AssetManager assetManager);

    public static native int testMagicPixPerformance(AssetManager assetManager, FeaturePerformanceTestCallback featurePerformanceTestCallback);

    public static synchronized void loadLibrary() {
        // compareAndSet lets only the first call reach System.loadLibrary, and later calls do
        // nothing. The flag is set before loading, so if loading throws, later calls will not try
        // again.
        if (libraryLoaded.compareAndSet(false, true)) {
            Log.d("VisionAlgorithmNativeInterface", "loadLibrary success");
            System.loadLibrary("a4xAI");
        }
    }
}
