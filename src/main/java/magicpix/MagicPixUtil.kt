package magicpix

import android.graphics.Bitmap
import com.a4x.ai.callback.ImageAlgorithmCallBack
import com.belvovia.common.utils.BitmapBlurUtil
import com.belvovia.common.utils.LogUtils
import app.lightness.LightnessAdjuster

/**
 * MagicPix (low-light enhancement) of a single picture, such as a thumbnail or a snapshot.
 */
object MagicPixUtil {
    private const val TAG = "MagicPixUtil"

    /** The picture to show: the enhanced one when show is on and it worked, else the source. */
    @JvmStatic
    fun getMagicPixBitmap(show: Boolean, bitmap: Bitmap, callback: (Bitmap?) -> Unit) {
        enhance(show, bitmap) { result, _ -> callback(result) }
    }

    /**
     * Like getMagicPixBitmap, and also hands over the enhancer's result: above 0 the picture was
     * enhanced, 0 means unchanged (the source comes back), below 0 it failed (the source too).
     */
    @JvmStatic
    fun enhance(show: Boolean, bitmap: Bitmap, callback: (Bitmap?, Int) -> Unit) {
        if (!show) {
            callback(bitmap, 0)
            return
        }
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val rgb = ByteArray(pixels.size * 3)
        for (i in pixels.indices) {
            val p = pixels[i]
            rgb[i * 3] = (p shr 16).toByte()
            rgb[i * 3 + 1] = (p shr 8).toByte()
            rgb[i * 3 + 2] = p.toByte()
        }
        try {
            LightnessAdjuster.adjustmentCore.processImage(rgb, width, height, ImageAlgorithmCallBack { data, x, y, result ->
                val out = if (result > 0) BitmapBlurUtil.byteArrayToBitmap(toRgba(data, x, y), x, y) else null
                if (result < 0) LogUtils.e(TAG, "magicPix convert fail $result")
                callback(out ?: bitmap, result)
            })
        } catch (e: UnsatisfiedLinkError) {
            // The vision library is not loaded: show the picture as it is.
            LogUtils.e(TAG, "magicPix unavailable: ${e.message}")
            callback(bitmap, -1)
        }
    }

    /** The enhancer answers RGB (3 bytes a pixel); bitmaps take RGBA with an opaque alpha. */
    private fun toRgba(data: ByteArray?, width: Int, height: Int): ByteArray? {
        if (data == null || data.size != width * height * 3) return data
        val rgba = ByteArray(width * height * 4)
        var k = 0
        var i = 0
        while (i < rgba.size) {
            rgba[i] = data[k]
            rgba[i + 1] = data[k + 1]
            rgba[i + 2] = data[k + 2]
            rgba[i + 3] = 0xFF.toByte()
            i += 4
            k += 3
        }
        return rgba
    }
}
