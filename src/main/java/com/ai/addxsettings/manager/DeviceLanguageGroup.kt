/*
 * Holds one DeviceLanguageCommand per setDeviceLanguage call and, on execute, creates a group container
 * and adds each task's view in insertion order. The container is not stored, so every execute
 * builds a fresh group. When no tasks were added, nothing is built.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class DeviceLanguageGroup  // 配置 UI 建造者
    : ActivityUiTask {
    private val commands: MutableSet<ActivityUiTask> = LinkedHashSet()

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        val itemGroup = loadUI(activity, null)
        for (command in commands) {
            // Each task receives the new group as its parent view when building its row.
            val view = command.loadUI(activity, itemGroup)
            itemGroup.addView(view)
        }
    }

    override fun loadUI(activity: Activity, view: View?): ViewGroup {
        return getItemGroupUI(activity)
    }



    fun setDeviceLanguage(modifiable: DeviceAttributesResponse.Modifiable) {
        commands.add(DeviceLanguageCommand(modifiable))
    }

    fun getCommands(): Set<ActivityUiTask> {
        return commands
    }
}
