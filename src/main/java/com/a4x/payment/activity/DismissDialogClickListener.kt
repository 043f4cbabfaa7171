/*
 * Dialog button handler that only dismisses the dialog it was clicked in, leaving the activity
 * open.
 */
package com.a4x.payment.activity

import android.app.Dialog
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog

class DismissDialogClickListener : CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        dialog.dismiss()
    }

}
