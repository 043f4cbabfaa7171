/*
 * Applies a lightness enhancement to image bytes by forwarding each call to the native vision
 * library. It handles both single images and frames from a camera stream. Results come back
 * through the supplied callback rather than as a return value, and image formats are passed down
 * as their integer values.
 */
package app.light.core;

import com.a4x.ai.callback.ImageAlgorithmCallBack;
import com.a4x.ai.callback.VideoStreamAlgorithmCallback;
import com.a4x.ai.common.AlgoImageFormat;
import com.a4x.ai.nativeinterface.VisionAlgorithmNativeInterface;
import com.a4x.ai.vision.core.enhancer.ImageEnhancer;

public final class LightnessImageEnhancer implements ImageEnhancer {

    @Override
    public void processImage(byte[] imgData, int width, int height, ImageAlgorithmCallBack callBack,
                             AlgoImageFormat outImgFormat, AlgoImageFormat inImageFormat) {
        // getValue is called on both formats, so neither format argument may be null.
        VisionAlgorithmNativeInterface.processImgLightness(imgData, width, height, callBack, outImgFormat.getValue(), inImageFormat.getValue());
    }

    @Override
    public void processVideoStream(byte[] imgData, int width, int height, VideoStreamAlgorithmCallback callBack, String cameraId,
                                   AlgoImageFormat outImgFormat, AlgoImageFormat inImageFormat) {
        VisionAlgorithmNativeInterface.processStreamLightness(imgData, width, height, callBack, cameraId, outImgFormat.getValue(),
                inImageFormat.getValue());
    }

    @Override
    public void processImage(byte[] imgData, int width, int height, ImageAlgorithmCallBack callBack) {
        // When no formats are given, both input and output are taken as RGB.
        VisionAlgorithmNativeInterface.processImgLightness(imgData, width, height, callBack, AlgoImageFormat.RGB.getValue(), AlgoImageFormat.RGB.getValue());
    }
}
