package com.a4x.ai.callback;

/** Result of the MagicPix performance test on this phone. */
public interface FeaturePerformanceTestCallback {
    void onTestMagicPixResult(String result);
}
