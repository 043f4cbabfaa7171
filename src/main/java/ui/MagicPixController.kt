package ui

import android.graphics.Bitmap

/**
 * Shows MagicPix results; called on the main thread with the processed picture and the
 * enhancer's result (above 0: enhanced, 0: unchanged, below 0: failed).
 */
interface MagicPixController {
    fun onMagicPixResult(bitmap: Bitmap, result: Int)
}
