/*
 * Groups the siren switch and alarm duration tasks under one titled container. Setters add child
 * tasks. If any were added, execute builds the group and appends each child's row, passing the
 * group as parent.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

/**
 * @description: 警报设置 组合命令模式
 */
internal class AlarmCommands : ActivityUiTask {

    val commands: MutableSet<ActivityUiTask> = mutableSetOf()

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        val itemGroupUI = loadUI(activity, null)
        //读取子 ui
        for (command in commands) {
            itemGroupUI.addView(command.loadUI(activity, itemGroupUI))
        }
    }

    fun setAlarmSwitch(modifiable: DeviceAttributesResponse.Modifiable) {
        commands.add(MotionAlertSwitchCommand(modifiable))
    }



    fun setAlarmDuration(modifiable: DeviceAttributesResponse.Modifiable){ //报警时长
        commands.add(AlarmDurationDialogCommand(modifiable))
    }


    override fun loadUI(activity: Activity, view: View?): ViewGroup {
        // The title comes from the siren description resource, adjusted for the device category of
        // the current model, which is read from the shared DeviceAttributes instance.
        return activity.getItemGroupUI(GlobalSwap
            .resConfig(R.string.siren_des)
            .configWith(DeviceUtil.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory)))
    }
}
