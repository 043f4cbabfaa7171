/*
 * A dialog click callback that only dismisses the dialog passed to it.
 */
package com.a4x.payment.fragment

import android.app.Dialog
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog

/**
 * 仅关闭当前对话框的回调，无额外副作用。
 */
internal class DismissDialogListener : CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(view: View, dialog: Dialog) {
        dialog.dismiss()
    }
}
