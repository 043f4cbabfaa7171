package com.a4x.payment.activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog

/**
 * "Done" on the subscription-cancelled dialog: closes the agent page and tells the caller that the
 * subscription changed.
 */
class CancelSuccessDialogListener(private val activity: AiBotBaseWebViewActivity) :
    CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        dialog.dismiss()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}

/**
 * "Close" on the subscription-still-updating dialog: closes the agent page; the state shows once the
 * store has finished.
 */
class SubscriptionUpdatingDialogListener(private val activity: AiBotBaseWebViewActivity) :
    CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        dialog.dismiss()
        activity.finish()
    }
}
