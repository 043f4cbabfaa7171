/*
 * Declares how pictures and video frames reach a MagicPix enhancer, each with its width and
 * height. Every method returns void, so each result comes back only through the callback that is
 * passed in.
 */
package com.a4x.ai.vision.core.enhancer;

import com.a4x.ai.callback.ImageAlgorithmCallBack;
import com.a4x.ai.callback.VideoStreamAlgorithmCallback;
import com.a4x.ai.common.AlgoImageFormat;

/** A MagicPix enhancer of pictures and video frames; results come back through the callbacks. */
public interface ImageEnhancer {
    /**
     * outImgFormat comes before inImageFormat, and both have the same type, so swapped arguments
     * still compile.
     */
    void processImage(byte[] imgData, int width, int height, ImageAlgorithmCallBack callBack,
                      AlgoImageFormat outImgFormat, AlgoImageFormat inImageFormat);

    void processVideoStream(byte[] imgData, int width, int height, VideoStreamAlgorithmCallback callBack, String cameraId,
                            AlgoImageFormat outImgFormat, AlgoImageFormat inImageFormat);

    void processImage(byte[] imgData, int width, int height, ImageAlgorithmCallBack callBack);
}
