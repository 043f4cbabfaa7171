/*
 * Routes a click on the back or gallery views to the activity: MODE_FINISH (0) closes it, and any
 * other mode, such as MODE_SHOW_GALLERY, opens the image-only system picker.
 */
package com.ai.addxscancode.view

import android.view.View

import com.ai.addxscancode.view.ScanQrCodeBaseActivity.Companion.launchImagePicker

/**
 * 控制外部点击事件
 *
 * @property activity activity上下文
 */
class ScanClickListener(private val activity: ScanQrCodeBaseActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            MODE_FINISH -> activity.finish()
            else -> activity.launchImagePicker()
        }
    }

    companion object {
        const val MODE_FINISH = 0
        const val MODE_SHOW_GALLERY = 1
    }
}
