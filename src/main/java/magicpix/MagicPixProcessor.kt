package magicpix

import android.graphics.Bitmap

/**
 * MagicPix (low-light enhancement) processing of pictures; see MagicPixUtil for the enhancer.
 */
object MagicPixProcessor {

    /** Gets the processed picture and the enhancer's result (above 0: enhanced, 0: unchanged, below 0: failed). */
    interface OnResultListener {
        fun onProcessMagicPixResult(bitmap: Bitmap, result: Int)
    }
}
