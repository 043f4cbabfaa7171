/*
 * Static entry point that, on its first init call, stores an AssetManager, loads the native vision
 * library and starts its image and stream light adjustment with those assets. It also exposes
 * shared LightnessImageEnhancer and BleScanHelper instances, and visionAlgorithmIsInit reports
 * whether init has run.
 */
package app.lightness;

import android.content.res.AssetManager;
import android.util.Log;

import com.a4x.ai.nativeinterface.VisionAlgorithmNativeInterface;

import app.ble.scan.BleScanHelper;
import app.light.core.LightnessImageEnhancer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LightnessAdjuster {

    private static AtomicBoolean initialized = new AtomicBoolean(false);
    public static final LightnessImageEnhancer adjustmentCore = new LightnessImageEnhancer();
    public static final BleScanHelper bleScanHelper = new BleScanHelper();
    private static AssetManager assetManager;

    public static String getVersion(){
        return "1.0";
    }

    public static synchronized void init(AssetManager assetManager) {
        // compareAndSet lets only the first call do the setup; later calls just log and keep the
        // first AssetManager. The flag flips before loading, so if a native call throws, it stays
        // true and init will not retry.
        if (initialized.compareAndSet(false, true)) {
            Log.d("LightnessAdjuster", "init------->Initialization successful");
            LightnessAdjuster.assetManager = assetManager;
            VisionAlgorithmNativeInterface.loadLibrary();
            VisionAlgorithmNativeInterface.startLightAdjustmentForImage(LightnessAdjuster.assetManager);
            VisionAlgorithmNativeInterface.startLightAdjustmentForStream(LightnessAdjuster.assetManager);
        }else{
            Log.d("LightnessAdjuster", "init------->Already initialized");
        }
    }

    public static boolean visionAlgorithmIsInit() {
        return initialized.get();
    }
}
