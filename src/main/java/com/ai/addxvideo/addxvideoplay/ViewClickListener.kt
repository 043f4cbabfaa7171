/*
 * Routes one click to one of two targets depending on type. With type 0 the target must be an
 * SdcardAddxVideoView: the click opens its magic-pix dialog when the stored pop preference and the
 * app-wide weak-support flag are both true and magic pix is off, and otherwise runs onClickAction.
 * Any other type treats the target as a NotificationDialog and dismisses it. A target of the wrong
 * class makes the cast throw ClassCastException.
 */
package com.ai.addxvideo.addxvideoplay

import android.view.KeyEvent
import android.view.View
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.view.NotificationDialog
import app.settings.AppPreferences as DeviceFunctionRegistry

class ViewClickListener(val target: KeyEvent.Callback, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val sdcardView = target as SdcardAddxVideoView
                val isMagicPixWeakSupportPop: Boolean = DeviceFunctionRegistry
                    .getInstance(sdcardView.context).getMagicPixWeakSupportPop()
                if (isMagicPixWeakSupportPop && AppContextHolder.getInstance()
                        .isWeakSuportVideoMagicPix() && !sdcardView.isMagicPixEnable
                ) {
                    sdcardView.showMagicPixDialog()
                } else {
                    sdcardView.onClickAction()
                }
                return
            }
            else -> {
                val dialogX = target as NotificationDialog
                dialogX.dismiss()
                return
            }
        }
    }
}
