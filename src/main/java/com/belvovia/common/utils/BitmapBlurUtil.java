package com.belvovia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Bitmap loading, saving, scaling and blurring for thumbnails and snapshots.
 */
public final class BitmapBlurUtil {
    /**
     * Picked images are decoded down to about this many pixels on their long side.
     */
    private static final int MAX_DECODE_SIZE = 1280;

    private BitmapBlurUtil() {
    }

    /**
     * The image file decoded, or null when it is missing or unreadable.
     */
    public static Bitmap getBitmap(String path) {
        if (path == null || !new File(path).isFile()) return null;
        return BitmapFactory.decodeFile(path);
    }

    /**
     * A width x height frame: raw ARGB_8888 pixels when the byte count matches, otherwise an
     * encoded image (JPEG/PNG).
     */
    public static Bitmap byteArrayToBitmap(byte[] bytes, int width, int height) {
        if (bytes == null) return null;
        if (width > 0 && height > 0 && bytes.length == width * height * 4) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
            return bitmap;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The picked image decoded with a sample size that keeps it near MAX_DECODE_SIZE; null when
     * it cannot be read.
     */
    public static Bitmap uriCompress2Bitmap(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            while (longSide / (sample * 2) >= MAX_DECODE_SIZE) sample *= 2;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            LogUtils.e("BitmapBlurUtil", "uriCompress2Bitmap " + uri, e);
            return null;
        }
    }

    /**
     * Writes the bitmap to path, as PNG when the path ends in .png and as JPEG otherwise.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            LogUtils.e("BitmapBlurUtil", "saveBitmap " + path, e);
            return false;
        }
    }

    /**
     * Scales the bitmap to width x height and saves it to path.
     */
    public static boolean saveAndCompressBitmap(Bitmap bitmap, float width, float height, String path) {
        if (bitmap == null) return false;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(width), Math.round(height), true);
        boolean saved = saveBitmap(scaled, path);
        if (scaled != bitmap) scaled.recycle();
        return saved;
    }

    /**
     * A blurred copy: the source is shrunk by scale, box-blurred with the radius three times
     * (close to a Gaussian), and returned at the shrunk size.
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, float radius, int scale) {
        int s = Math.max(1, scale);
        int width = Math.max(1, source.getWidth() / s);
        int height = Math.max(1, source.getHeight() / s);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int r = Math.max(1, Math.round(radius / s));
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, averaging each ARGB channel over a
     * window of 2r+1 pixels clamped at the edges.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            for (int k = -r; k <= r; k++) {
                int p = in[index(line, clamp(k, length), width, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = (int) ((a / window) << 24 | (red / window) << 16
                        | (g / window) << 8 | (b / window));
                int add = in[index(line, clamp(i + r + 1, length), width, horizontal)];
                int remove = in[index(line, clamp(i - r, length), width, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int index(int line, int pos, int width, boolean horizontal) {
        return horizontal ? line * width + pos : pos * width + line;
    }

    private static int clamp(int value, int length) {
        return value < 0 ? 0 : Math.min(value, length - 1);
    }
}
