package app.image.timing

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener as ControllerListenerBase

/**
 * Reports the time elapsed between submitting a request and the final image being set.
 */
class ImageLoadTimer(private val callback: LoadTimeCallback?) : ControllerListenerBase<Any?>() {

    /**
     * Stays -1 until onSubmit; an earlier final image reports the current time plus one.
     */
    private var submitTimeMillis: Long = -1

    override fun onFinalImageSet(id: String, imageInfo: Any?, animatable: Animatable?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Submit at 1000, set at 1250 reports 250.
        callback?.onFinalImageSet(currentTimeMillis - submitTimeMillis)
    }

    override fun onSubmit(id: String, callerContext: Any?) {
        submitTimeMillis = System.currentTimeMillis()
    }
}
