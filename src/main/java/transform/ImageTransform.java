/*
 * A Glide bitmap transformation that packs the pixels into RGB bytes, hands them to the lightness
 * processor and waits up to two seconds for its callback. It then rebuilds a pooled bitmap from
 * the output. A timeout, a failed result or an unusable result returns the input bitmap. equals,
 * hashCode and the disk cache key all depend on the flag, so the two variants are cached apart.
 */
package transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.a4x.ai.callback.ImageAlgorithmCallBack;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.lightness.LightnessAdjuster;

/**
 * The cover of a recording: for a camera with MagicPix, once the lightness algorithm is loaded,
 * the picture is brightened the way MagicPix brightens the video; otherwise it is left as it is.
 */
public final class ImageTransform extends BitmapTransformation {
    private static final String ID = "transform.ImageTransform";
    private final boolean supportMagicPix;

    public ImageTransform(boolean supportMagicPix) {
        this.supportMagicPix = supportMagicPix;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (!supportMagicPix || !LightnessAdjuster.visionAlgorithmIsInit()) {
            return toTransform;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pixel becomes three bytes and alpha is dropped: 0xFF112233 gives 0x11, 0x22, 0x33.
        byte[] rgb = new byte[width * height * 3];
        for (int i = 0, j = 0; i < pixels.length; i++, j += 3) {
            rgb[j] = (byte) (pixels[i] >> 16);
            rgb[j + 1] = (byte) (pixels[i] >> 8);
            rgb[j + 2] = (byte) pixels[i];
        }
        // The callback may arrive later, so a one-slot array and a latch carry its result back to
        // the waiting code.
        final byte[][] out = new byte[1][];
        final CountDownLatch done = new CountDownLatch(1);
        LightnessAdjuster.adjustmentCore.processImage(rgb, width, height, new ImageAlgorithmCallBack() {
            @Override
            public void onImageProcessed(byte[] data, int w, int h, int result) {
                // Only a non-negative result of the same size with enough bytes is kept, so the
                // repack loop cannot index past the data.
                if (result >= 0 && w == width && h == height && data != null && data.length >= w * h * 3) {
                    out[0] = data;
                }
                done.countDown();
            }
        });
        try {
            // If no callback comes within two seconds, out stays null and the input is returned;
            // on an interrupt the thread's flag is set again.
            done.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (out[0] == null) {
            return toTransform;
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        for (int i = 0, j = 0; i < pixels.length; i++, j += 3) {
            // Alpha is forced opaque, and & 0xFF stops bytes above 127 from sign-extending into
            // the other channels.
            pixels[i] = 0xFF000000 | ((out[0][j] & 0xFF) << 16) | ((out[0][j + 1] & 0xFF) << 8) | (out[0][j + 2] & 0xFF);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransform && ((ImageTransform) o).supportMagicPix == supportMagicPix;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + (supportMagicPix ? 1 : 0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The flag byte makes the disk cache key differ between the variants, in line with equals
        // and hashCode.
        messageDigest.update(ByteBuffer.allocate(1).put((byte) (supportMagicPix ? 1 : 0)).array());
    }
}
