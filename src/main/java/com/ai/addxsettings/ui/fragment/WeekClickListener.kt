/*
 * Dispatches editor clicks by index. Indices 0 and 1 both dismiss the editor, while 2 and 3 open
 * the time dialog with true and false. Index 4 passes the clicked view to onWeekDayClicked, and
 * every other index passes it to onWeekDayToggled.
 */
package com.ai.addxsettings.ui.fragment

import android.view.View

// Click handler for the sleep plan editor, selected by the action index
class WeekClickListener(val fragment: SleepEditTimeFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0,1 -> fragment.onDismiss()
            2 -> fragment.showTimeDialog(true)
            3 -> fragment.showTimeDialog(false)
            4 -> SleepEditTimeFragment.onWeekDayClicked(fragment, view)
            else -> SleepEditTimeFragment.onWeekDayToggled(fragment, view)
        }
    }
}
