package com.a4x.payment.activity

import android.app.Dialog
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog

/**
 * Only dismisses; the activity result and lifecycle are untouched.
 */
class DismissDialogListener2 : CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        dialog.dismiss()
    }

}
