/*
 * When the popup closes, rotates the anchor view back to 0 over 200ms and restores window alpha to
 * 1.0, writing the attributes back to the activity window.
 */
package com.ai.guard.vicohome.modules.home

import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

class PopupDismissListener 
(val view: View, val layoutParams: WindowManager.LayoutParams, val fragment: CameraFragment)
:PopupWindow.OnDismissListener {
    override fun onDismiss() {
        view.animate()
            .setDuration(200)
            .rotation(0f)
            .start()

        layoutParams.alpha = 1.0f
        fragment.requireActivity().window.attributes = layoutParams
    }

}
