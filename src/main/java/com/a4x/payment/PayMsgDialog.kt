package com.a4x.payment

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * A plain message dialog of the pay flow: a title, a text and one button per DialogInterface.BUTTON_*.
 */
class PayMsgDialog(context: Context) {
    private val builder = AlertDialog.Builder(context)

    fun setTile(title: CharSequence?): PayMsgDialog = apply { builder.setTitle(title) }

    fun setContent(content: CharSequence?): PayMsgDialog = apply { builder.setMessage(content) }

    /** which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
    fun setConfirmBtn(text: CharSequence?, which: Int, onClick: (DialogInterface) -> Unit): PayMsgDialog = apply {
        val listener = DialogInterface.OnClickListener { dialog, _ -> onClick(dialog) }
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> builder.setNegativeButton(text, listener)
            DialogInterface.BUTTON_NEUTRAL -> builder.setNeutralButton(text, listener)
            else -> builder.setPositiveButton(text, listener)
        }
    }

    fun show(): AlertDialog = builder.show()
}
