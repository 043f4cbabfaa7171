package com.a4x.ai.callback;

/** Result of the MagicPix enhancer for one video frame: the picture, its size and the status. */
public interface VideoStreamAlgorithmCallback {
    void onVideoStreamProcessed(byte[] data, int width, int height, int result);
}
