/*
 * Loads the native vision library and then starts its performance test over the given assets;
 * results arrive only through the callback, so runTest itself returns nothing.
 */
package app.ble.scan;

import android.content.res.AssetManager;

import com.a4x.ai.callback.FeaturePerformanceTestCallback;
import com.a4x.ai.nativeinterface.VisionAlgorithmNativeInterface;

/** Runs the MagicPix performance test of this phone (LightnessAdjuster.bleScanHelper). */
public final class BleScanHelper {
    public void runTest(AssetManager assets, FeaturePerformanceTestCallback callback) {
        VisionAlgorithmNativeInterface.loadLibrary();
        VisionAlgorithmNativeInterface.testMagicPixPerformance(assets, callback);
    }
}
