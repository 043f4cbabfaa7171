/*
 * When the dialog's button is clicked, passes 2 and 2 to the doorbell view's
 * setBrokeVoiceBtnInExpend, then dismisses the dialog.
 */
package com.ai.addxvideo.addxvideoplay

import android.app.Dialog
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog

class BrokeVoiceAnimalClickListener(private val doorbellView: DoorbellPushLiveAddxVideoView) :
    CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        doorbellView.setBrokeVoiceBtnInExpend(2, 2)
        dialog.dismiss()
    }
}
