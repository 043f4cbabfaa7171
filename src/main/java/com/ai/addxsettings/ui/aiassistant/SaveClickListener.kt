/*
 * Handles a save button in two steps: action 0 asks for confirmation in a dialog, and any other
 * action calls save on the activity directly.
 */
package com.ai.addxsettings.ui.aiassistant

import android.view.View
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R

class SaveClickListener(val activity: CarMarkChangeNameActivity, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // The dialog's save button gets a new listener with action 1, so confirming
                // reaches activity.save().
                CommonCornerDialog(activity)
                    .setTitleText(R.string.change_not_save)
                    .setLeftText(R.string.cancel)
                    .setRightText(R.string.save)
                    .setRightClickListener(SaveClickListener(activity, 1))
                    .show()
            }

            else -> {
                activity.save()
            }
        }
    }
}
