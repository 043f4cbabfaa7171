/*
 * Dismisses the dialog, then sets RESULT_OK on the payment activity before finishing it, so the
 * result reaches the activity that started it.
 */
package com.a4x.payment.activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog

class DismissAndFinishDialogListener(val activity: PaymentFreeActivity) :
    CustomLayoutDialog.OnDialogClickListener {

    override fun onClick(v: View, dialog: Dialog) {
        dialog.dismiss()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
