package app.ui.base

import android.graphics.Bitmap
import com.bumptech.glide.request.target.CustomTarget
import magicpix.MagicPixUtil

/**
 * A Glide target not bound to a view's size, for targets that draw the loaded image themselves.
 */
abstract class BaseImageTarget<T : Any> : CustomTarget<T>() {

    /**
     * Runs MagicPix on the loaded bitmap when it is supported; callback gets the bitmap to draw and
     * the enhancer's result (above 0: enhanced).
     */
    fun getMagicPixBitmap(isSupportMagicPix: Boolean, bitmap: Bitmap, callback: (Bitmap?, Int) -> Unit) {
        MagicPixUtil.enhance(isSupportMagicPix, bitmap, callback)
    }
}
