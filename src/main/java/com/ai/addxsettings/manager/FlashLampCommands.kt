/*
 * Builds the white-light section. setFlashLampSwitch queues a switch task, and execute creates one
 * group view and appends each queued task's view to it. The group title is a resource string
 * filled in with the device category name, taken from the model category in DeviceAttributes.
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

import java.util.LinkedHashSet

class FlashLampCommands : ActivityUiTask {
    private val mutableCommands: MutableSet<ActivityUiTask> = LinkedHashSet()
    override fun execute(activity: Activity) {
        // No tasks means no group view is built.
        if (mutableCommands.isEmpty()) {
            return
        }
        val groupUI = loadUI(activity, null)
        for (command in mutableCommands) {
            // Children appear in queue order and are built with the group as their parent.
            groupUI.addView(command.loadUI(activity, groupUI))
        }
    }

    override fun loadUI(activity: Activity, superView: View?): ViewGroup {
        return getItemGroupUI(
            activity,
            GlobalSwap.instance.resConfig(R.string.camera_white_tips)
                .configWith(DeviceUtil.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory))
        )
    }

    val commands: Set<ActivityUiTask> get() {
       return mutableCommands
    }

    fun setFlashLampSwitch(modifiable: DeviceAttributesResponse.Modifiable) {
        mutableCommands.add(AlarmFlashLightSwitchCommand(modifiable))
    } // 白光灯开关
}
