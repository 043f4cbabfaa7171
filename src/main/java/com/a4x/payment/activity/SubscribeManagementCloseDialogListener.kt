package com.a4x.payment.activity

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.blankj.rxbus.RxBus

/**
 * Handles the dialog button in the same order as the close listener: dismiss, open
 * VipServiceActivity, post the close event, finish.
 */
class SubscribeManagementCloseDialogListener internal constructor(internal val activity: AiBotBaseWebViewActivity) : CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(view: View, dialog: Dialog) {
        dialog.dismiss()
        activity.startActivity(Intent(activity, VipServiceActivity::class.java))
        // The posted value is always true, and the tag string must match what subscribers register
        // for.
        RxBus.getDefault().post(true, "event_close_subscribe_management")
        activity.finish()
    }
}
