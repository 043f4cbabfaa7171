package androidx.activity

import android.graphics.Bitmap
import ui.MagicPixController

// Hands a MagicPix result to its controller (posted to the main thread).
class MagicPixResultRunnable(
    @JvmField val controller: MagicPixController,
    @JvmField val bitmap: Bitmap,
    @JvmField val result: Int
) : Runnable {
    override fun run() {
        controller.onMagicPixResult(bitmap, result)
    }
}
