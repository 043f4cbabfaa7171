/*
 * Handles a dialog click by passing zeros to the doorbell view's setBrokeVoiceBtnInExpend and then
 * dismissing the dialog.
 */
package com.ai.addxvideo.addxvideoplay

import android.app.Dialog
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog

internal class BrokeVoiceDialogListener(private val doorbellView: DoorbellPushLiveAddxVideoView) :
    CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        doorbellView.setBrokeVoiceBtnInExpend(0, 0)
        dialog.dismiss()
    }
}
