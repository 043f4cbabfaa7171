package com.ai.guard.vicohome.modules.mine.account

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.guard.vicohome.R

/**
 * Last confirmation before an account is deleted; onConfirm runs when the user taps Delete.
 */
class DeleteAccountDialog(private val onConfirm: (() -> Unit)? = null) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CommonCornerDialog(requireContext())
        dialog.setTitleText(R.string.delete_account)
        dialog.setMessage(R.string.delete_account_dialog_message)
        dialog.setLeftText(R.string.cancel)
        dialog.setRightText(R.string.delete)
        dialog.setRightClickListener {
            onConfirm?.invoke()
        }
        // A dialog recreated by the system has lost its callback, so it closes instead of showing.
        if (onConfirm == null) {
            dismissAllowingStateLoss()
        }
        return dialog
    }
}
