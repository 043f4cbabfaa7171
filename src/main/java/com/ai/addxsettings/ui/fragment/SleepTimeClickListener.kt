/*
 * Index 0 dismisses the schedule screen, indices 1 and 2 open SleepEditTimeFragment for a new
 * plan, and any other index reloads the plans. These match the indices SleepTimeSettingFragment
 * passes in.
 */
package com.ai.addxsettings.ui.fragment

import android.view.View

// Click handler for the sleep schedule screen, selected by the action index
class SleepTimeClickListener(val fragment: SleepTimeSettingFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when(action){
            0 -> fragment.onDismiss()
            1,2 -> SleepEditTimeFragment.start(null, fragment)
            else -> fragment.refreshData()
        }
    }
}
