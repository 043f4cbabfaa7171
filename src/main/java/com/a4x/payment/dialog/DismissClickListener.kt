/*
 * Click listener for a custom layout dialog that only dismisses the dialog it was clicked on.
 */
package com.a4x.payment.dialog

import android.app.Dialog
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog

class DismissClickListener : CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        dialog.dismiss()
    }
}
