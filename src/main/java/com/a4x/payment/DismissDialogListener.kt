/*
 * Click listener for a custom layout dialog that just closes the dialog it belongs to.
 */
package com.a4x.payment

import android.app.Dialog
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog

class DismissDialogListener : CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        dialog.dismiss()
    }
}
