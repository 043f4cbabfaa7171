/*
 * Handles the dialog button by dismissing the dialog, opening VipServiceActivity and broadcasting
 * a close-subscribe-management event on RxBus. It then finishes the current web view activity.
 */
package com.a4x.payment.activity

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.blankj.rxbus.RxBus

class SubscribeManagementCloseListener internal constructor(internal val activity: AiBotBaseWebViewActivity) : CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(view: View, dialog: Dialog) {
        // The dialog is dismissed first so it does not outlive the activity that finish closes
        // below.
        dialog.dismiss()
        activity.startActivity(Intent(activity, VipServiceActivity::class.java))
        RxBus.getDefault().post(true, "event_close_subscribe_management")
        activity.finish()
    }
}
