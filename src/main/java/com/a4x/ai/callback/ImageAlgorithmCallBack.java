package com.a4x.ai.callback;

/** Result of the MagicPix enhancer for one picture: the picture, its size and the status. */
public interface ImageAlgorithmCallBack {
    void onImageProcessed(byte[] data, int width, int height, int result);
}
