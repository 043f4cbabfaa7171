/*
 * Collects watermark switch tasks and, when executed, builds one group container and adds each
 * task's row to it. Rows appear only after setLogoWatermark or setTimeWatermark have added tasks,
 * and with none execute builds nothing.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

/**
 * @description: 组合 水印命令匹配
 */
internal class WatermarkCommandGroup : ActivityUiTask {

    val commands: MutableSet<ActivityUiTask> = mutableSetOf()

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        val itemGroupUI = loadUI(activity, null)
        //读取子 ui
        for (command in commands) {
            // Each child gets the group as its parent view, and the row it returns is then
            // appended to that group.
            itemGroupUI.addView(command.loadUI(activity, itemGroupUI))
        }
    }

    fun setLogoWatermark(modifiable: DeviceAttributesResponse.Modifiable){  //添加图标
        val commandUIGroup1 = WatermarkLogoSwitchItem(modifiable)
        commands.add(commandUIGroup1)
    }

    fun setTimeWatermark(modifiable: DeviceAttributesResponse.Modifiable){ //添加时间
        val commandUIGroup2 = WatermarkTimeSwitchItem(modifiable)
        commands.add(commandUIGroup2)
    }

    override fun loadUI(activity: Activity, view: View?): ViewGroup {
        return activity.getItemGroupUI()
    }
}
