/*
 * Builds the dismantle-alarm section. setDismantleSwitch queues a switch task, and execute then
 * creates a titled group view and appends the view that each queued task builds. The commands
 * property is a read-only Set view of the same set, so callers also see later additions.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.ai.addxbase.GlobalSwap
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

import java.util.LinkedHashSet

class DismantleCommands : ActivityUiTask {
    private val mutableCommands: MutableSet<ActivityUiTask> = LinkedHashSet()
    override fun execute(activity: Activity) {
        // Without queued tasks no group view is built at all.
        if (mutableCommands.isEmpty()) {
            return
        }
        val groupUI = loadUI(activity, null)
        for (command in mutableCommands) {
            groupUI.addView(command.loadUI(activity, groupUI))
        }
    }

    override fun loadUI(activity: Activity, superView: View?): ViewGroup {
        return getItemGroupUI(activity, GlobalSwap.instance.resConfig(R.string.setting_db_remove_on).config())
    }

    val commands: Set<ActivityUiTask> get() {
       return mutableCommands
    }

    fun setDismantleSwitch(modifiable: DeviceAttributesResponse.Modifiable) {
        mutableCommands.add(DismantleAlarmSwitchCommand(modifiable))
    } // 拆除告警开关
}
