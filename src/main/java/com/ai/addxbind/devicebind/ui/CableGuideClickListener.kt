/*
 * One click listener serves three views of the cable guide screen, chosen by action. Action 0
 * forwards the clicked view to the next-step handler, 1 flips the cable-connected checkbox, and
 * any other value goes to the confirm dialog handler.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View

import com.ai.addxbind.R
import com.google.android.material.checkbox.MaterialCheckBox

class CableGuideClickListener(private val activity: CableGuideActivity, private val action: Int): View.OnClickListener {
    override fun onClick(v: View) {
        when(action) {
            0 -> {
                CableGuideActivity.onNextClicked(activity, v)
            }
            1 -> {
                // The box is looked up by id on each click, so every tap inverts whatever state it
                // holds at that moment.
                activity.findViewById<MaterialCheckBox>(R.id.ensure_cable_connected_cb).isChecked =
                    !activity.findViewById<MaterialCheckBox>(R.id.ensure_cable_connected_cb).isChecked
            }
            else -> {
                CableGuideActivity.onConfirmDialogClicked(activity)
            }
        }
    }
}
