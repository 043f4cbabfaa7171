/*
 * Abstracts creating a bitmap from a width, height and pixel config.
 */
package image.bitmap;

import android.graphics.Bitmap;

public interface BitmapCreator {
    Bitmap createNakedBitmap(int width, int height, Bitmap.Config config);
}
