/*
 * Dismisses the owning LoginErrorFragmentDialog whenever its inner dialog is dismissed.
 */
package com.ai.guard.vicohome.weiget.dialog

import android.content.DialogInterface

class DialogDismissListener(val owner: LoginErrorFragmentDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        owner.dismiss()
    }

}
