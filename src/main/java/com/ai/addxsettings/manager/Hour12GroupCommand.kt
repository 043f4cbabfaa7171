/*
 * Groups child tasks under a header read from mode12h_desc. set12Hours adds an
 * Hour12SwitchCommand for the given attribute. execute returns when no child was added;
 * otherwise it builds the group view and adds each child's loadUI view in insertion order.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

/**
 * 12小时/24小时群组
 */
class Hour12GroupCommand : ActivityUiTask {
    val commands = mutableSetOf<ActivityUiTask>()
    override fun execute(activity: Activity) {
        if (commands.isEmpty())
            return
        val container: ViewGroup = loadUI(activity, null)
        commands.forEach {
            val view = it.loadUI(activity, container)
            container.addView(view)
        }
    }

    override fun loadUI(activity: Activity, container: View?): ViewGroup {
        return activity.getItemGroupUI(activity.getString(R.string.mode12h_desc))
    }

    fun set12Hours(modifiable: DeviceAttributesResponse.Modifiable) {
        commands.add(Hour12SwitchCommand(modifiable))
    }
}
