/*
 * Builds a group of switch rows added through setChargeAutoPowerOnSwitch. The container's caption
 * comes from the set_autopoweron_charge_explain string resource, resolved through GlobalSwap.
 * execute does nothing until a row is registered; otherwise it builds the container and appends
 * each row view in registration order.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxbase.GlobalSwap
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class ChargeItemGroup : ActivityUiTask {

    private val _commands = LinkedHashSet<ActivityUiTask>()
    val commands: Set<ActivityUiTask> get() = _commands

    fun setChargeAutoPowerOnSwitch(modifiable: DeviceAttributesResponse.Modifiable) {
        _commands.add(AutoOnSwitchCommand(modifiable))
    }

    /**
     * The view argument is ignored, and a fresh container is built on every call.
     */
    override fun loadUI(activity: Activity, view: View?): ViewGroup {
        return getItemGroupUI(
            activity,
            GlobalSwap.resConfig(R.string.set_autopoweron_charge_explain).config()
        )
    }

    override fun execute(activity: Activity) {
        if (_commands.isEmpty()) {
            return
        }
        val itemGroup = loadUI(activity, null)
        for (command in _commands) {
            val item = command.loadUI(activity, itemGroup)
            itemGroup.addView(item)
        }
    }

}
