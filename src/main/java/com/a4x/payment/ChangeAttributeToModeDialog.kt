/*
 * Shows a non-cancelable dialog built from a layout with two clickable rows, one for the current
 * mode and one for all modes. A tap on either row first closes the dialog and then reports the
 * choice to the ModeListener stored through setChangeAttributeToModeListener. setCurrentMode
 * writes a formatted label into the current-mode row and can be called before or after show. If no
 * listener is set, a tap only closes the dialog.
 */
package com.a4x.payment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

class ChangeAttributeToModeDialog(private val context: Context) {

    private val rootView: View
    private val dialog: AlertDialog
    private val currentModeText: AppCompatTextView

    private var listener: ModeListener? = null

    init {
        // Inflates against a temporary ConstraintLayout with MATCH_PARENT width so the root's
        // layout params resolve, but passes false so the view stays unattached until setView
        // adopts it.
        rootView = LayoutInflater.from(context).inflate(
            R.layout.dialog_change_attribute_to_mode,
            ConstraintLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            },
            false
        )
        // The !! makes construction throw at once if the layout lacks any of these three ids.
        val llCurrentMode = rootView.findViewById<LinearLayout>(R.id.ll_current_mode)!!
        val llAllMode = rootView.findViewById<LinearLayout>(R.id.ll_all_mode)!!
        currentModeText = rootView.findViewById<AppCompatTextView>(R.id.tv_current_mode)!!

        dialog = AlertDialog.Builder(context)
            .setView(rootView)
            .setCancelable(false)
            .create()
        val window = dialog.window
        if (window != null) {
            // A transparent window background lets the layout's own drawing show in place of the
            // default dialog frame, and MATCH_PARENT width makes the window span the screen.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attr = window.attributes
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setLayout(attr.width, attr.height)
            window.attributes = attr
        }

        llCurrentMode.setOnClickListener { handleCurrentModeClick() }
        llAllMode.setOnClickListener { handleAllModeClick() }
    }

    /**
     * mode is a string resource id whose text fills the active_mode_name format string.
     */
    fun setCurrentMode(@StringRes mode: Int){
        val modeName = context.getString(mode)
        currentModeText.text = context.getString(R.string.active_mode_name, modeName)
    }

    private fun handleAllModeClick(){
        // The dialog is dismissed before the listener runs, so any screen the listener opens is
        // not covered by this dialog.
        dismiss()
        listener?.onAllModeClick()
    }

    private fun handleCurrentModeClick() {
        dismiss()
        listener?.onCurrentModeClick()
    }

    fun setChangeAttributeToModeListener(listener: ModeListener) {
        this.listener = listener
    }

    fun show(){
        dialog.show()
    }

    fun dismiss(){
        dialog.dismiss()
    }

    interface ModeListener{
        fun onAllModeClick()
        fun onCurrentModeClick()
    }
}
