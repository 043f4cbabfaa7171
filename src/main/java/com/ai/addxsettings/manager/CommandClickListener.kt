package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View

/**
 * Shared click listener of the settings rows: [kind] names the row that built it (for example 0
 * charging mode, 12 device name, 29 infrared night vision) and a click runs that row's execute
 * with [activity]. Kind 28 is the confirm button of the HDR popup, whose owner is a
 * HdrPopupHandler.
 */
class CommandClickListener(
    private val owner: Any,
    private val activity: Activity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            HdrPopupHandler.CONFIRM_KIND -> (owner as HdrPopupHandler).confirm(activity)
            else -> (owner as ActivityUiTask).execute(activity)
        }
    }
}
