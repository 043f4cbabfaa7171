/*
 * Shows a non-cancelable re-sign-in notification as a DialogFragment, with the message chosen by a
 * type code that is kept across recreation through the saved bundle. The button goes through
 * DialogClickAdapter with action 0. When the inner dialog is dismissed, DialogDismissListener
 * dismisses the fragment as well.
 */
package com.ai.guard.vicohome.weiget.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.ai.addxbase.R
import com.ai.addxbase.view.NotificationDialog

class LoginErrorFragmentDialog() : DialogFragment() {

    constructor(type: Int) : this() {
        this.type = type
    }

    var type = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        var dialog = NotificationDialog(requireContext()).apply {
            setCancelable(false)
            if (type == 0) {
                // After recreation the no-arg constructor leaves type at 0, so the saved value is
                // read back only in that case.
                if (savedInstanceState != null) {
                    type = savedInstanceState.getInt("type")
                }
            }
            val message =
                if (type == -1024) R.string.login_other_device else R.string.login_expired
            setBtnText(R.string.resign_in)
            setMessage(message)
            setOnButtonClickedListener(DialogClickAdapter(this@LoginErrorFragmentDialog, 0))
            setOnDismissListener(DialogDismissListener(this@LoginErrorFragmentDialog))
        }
        return dialog
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", type)
    }
}
