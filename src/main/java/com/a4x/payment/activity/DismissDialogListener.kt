package com.a4x.payment.activity

import android.app.Dialog
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog

/**
 * Click handler that only closes the dialog it is given.
 * Only dismisses; the activity result and lifecycle are untouched.
 */
class DismissDialogListener : CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        dialog.dismiss()
    }
}
