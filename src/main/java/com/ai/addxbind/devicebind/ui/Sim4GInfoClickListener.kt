/*
 * Dispatches clicks on the SIM check screen by a fixed action id. Id 0 toggles the SIM-inserted
 * checkbox, and the other ids forward to static handlers for more help, continue, and retry on
 * Sim4GInfoCheckActivity.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View
import com.ai.addxbind.R
import com.google.android.material.checkbox.MaterialCheckBox

class Sim4GInfoClickListener(
    private val activity: Sim4GInfoCheckActivity,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val cbSimInsert = activity.findViewById<MaterialCheckBox>(R.id.cb_sim_insert)
                // The checkbox is inverted on each click rather than set, so two clicks return it
                // to its starting state.
                cbSimInsert.isChecked = !cbSimInsert.isChecked
            }
            1 -> {
                Sim4GInfoCheckActivity.onMoreHelpClick(activity)
            }
            2 -> {
                Sim4GInfoCheckActivity.onContinueClick(activity)
            }
            else -> {
                Sim4GInfoCheckActivity.onRetryClick(activity)
            }
        }
    }
}
