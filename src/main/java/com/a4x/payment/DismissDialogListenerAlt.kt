/*
 * A second dialog click listener with the same behaviour: any click dismisses its dialog.
 */
package com.a4x.payment

import android.app.Dialog
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog

class DismissDialogListenerAlt : CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        dialog.dismiss()
    }
}
