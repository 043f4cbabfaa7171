/*
 * Bridges state callbacks from full-screen menu items back to their icon. Type 0 updates the icon
 * straight away through the popup window's helper; any other type posts a task to the image view's
 * queue, so it runs on the UI thread.
 */
package com.ai.addxvideo.addxvideoplay

import android.widget.ImageView
import androidx.camera.core.impl.utils.TaskDispatcher

class FullScreenMenuCallback(val imageView: ImageView?, val popupWindow: LiveFullScreenMenuPopupWindow, val type: Int) : LightListeners.SportAutoTrackListener, LightListeners.ToggleStateListener {
        override fun callback(tag: Boolean, isOn: Boolean) {
            when (type) {
                0 -> LiveFullScreenMenuPopupWindow.updateIconState(imageView, popupWindow, isOn)
                else -> imageView?.post(TaskDispatcher(13, popupWindow, imageView))
            }
        }
    }
