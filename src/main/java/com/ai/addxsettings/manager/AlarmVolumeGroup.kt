/*
 * Collects alarm-volume rows and, when executed, builds one item group and fills it with each
 * row's view in the order the setters ran; nothing is built while the set is empty.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class AlarmVolumeGroup : ActivityUiTask {
    val commands: MutableSet<ActivityUiTask> = LinkedHashSet()

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        val group = loadUI(activity, null)
        commands.forEach {
            group.addView(it.loadUI(activity, group))
        }
    }

    override fun loadUI(activity: Activity, parent: View?): ViewGroup {
        return activity.getItemGroupUI()
    }

    fun setAlarmVolume(alarmVolume: DeviceAttributesResponse.Modifiable) {
        // Adds a seekbar row that edits the given volume attribute.
        commands.add(VolumeSeekbarCommand(alarmVolume))
    }
}
