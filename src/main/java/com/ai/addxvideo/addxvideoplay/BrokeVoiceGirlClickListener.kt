/*
 * Dialog button handler: on click it passes 3, 3 to the doorbell view's setBrokeVoiceBtnInExpend,
 * then dismisses the dialog that raised the click.
 */
package com.ai.addxvideo.addxvideoplay

import android.app.Dialog
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog

class BrokeVoiceGirlClickListener internal constructor(private val doorbellView: DoorbellPushLiveAddxVideoView) : CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        doorbellView.setBrokeVoiceBtnInExpend(3, 3)
        dialog.dismiss()
    }
}
