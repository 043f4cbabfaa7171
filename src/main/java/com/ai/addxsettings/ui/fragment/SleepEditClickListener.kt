/*
 * Handles the sleep plan edit buttons: ids 0 and 1 save and submit the plan, id 2 asks for
 * confirmation before deleting, and any other id deletes directly.
 */
package com.ai.addxsettings.ui.fragment

import android.view.View

import com.ai.addx.model.SleepPlanResponse
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R

class SleepEditClickListener(
    private val fragment: SleepEditTimeFragment,
    private val bean: SleepPlanResponse.DataBean,
    private val actionId: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            0 -> SleepEditTimeFragment.saveSleepPlan(fragment, bean)
            1 -> SleepEditTimeFragment.submitSleepPlan(fragment, bean)
            2 -> {
                // The delete button gets a fresh listener with id 3, which reaches the else branch
                // and deletes the same bean.
                CommonCornerDialog(fragment.requireContext())
                    .setMessage(R.string.delete_sleep_time)
                    .setLeftText(R.string.cancel)
                    .setRightText(R.string.delete)
                    .setRightTextColor(-2076877)
                    .setRightClickListener(
                        SleepEditClickListener(fragment, bean, 3),
                    )
                    .show()
            }
            else -> SleepEditTimeFragment.deleteSleepPlan(fragment, bean)
        }
    }
}
