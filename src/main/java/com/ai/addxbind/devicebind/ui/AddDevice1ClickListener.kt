/*
 * Routes clicks on AddDevice1Activity views through one class; the action index fixed at
 * construction, not the clicked view, picks which activity helper runs.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View

import com.google.android.material.checkbox.MaterialCheckBox
import com.ai.addxbind.R

// Click listener of AddDevice1Activity; the action index selects the handled view.
class AddDevice1ClickListener(
    val activity: AddDevice1Activity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                AddDevice1Activity.initBleData(activity)
            }

            1 -> {
                AddDevice1Activity.handleBindNavigation(activity)
            }

            2 -> {
                // Inverts heard_voice's checked state, so a click on whatever view owns this
                // listener toggles the checkbox.
                activity.findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked = !activity.findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked
            }

            3 -> {
                AddDevice1Activity.checkBindDevice(activity)
            }

            else -> {
                // Any index other than 0 to 3 lands here.
                AddDevice1Activity.showHelpDialog(activity)
            }
        }
    }
}
