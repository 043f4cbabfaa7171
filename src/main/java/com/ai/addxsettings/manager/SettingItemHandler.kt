package com.ai.addxsettings.manager

import android.app.Activity
import android.widget.CompoundButton

/**
 * A settings row (see ActivityUiTask) that can ask the user to confirm a switch change before it
 * is sent to the device.
 */
interface SettingItemHandler : ActivityUiTask {

    /**
     * Shows the HDR on/off popup for a change the user made by touch: confirm sends the new state
     * through execute, cancel hands the new state to [restore] so the row can switch back.
     */
    fun Activity.addSafeCheck(buttonView: CompoundButton, isChecked: Boolean, restore: (Boolean) -> Unit) {
        CheckedChangeDispatcher(HdrPopupHandler.KIND, HdrPopupHandler(this@SettingItemHandler, restore), this)
            .onCheckedChanged(buttonView, isChecked)
    }
}
