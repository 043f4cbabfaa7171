/*
 * Builds the indicator-lamp settings group. setIndicateLampSwitch registers a toggle task for the
 * given attribute, and execute creates the group container and adds each registered task's view to
 * it in insertion order.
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

class IndicatorLampGroup : ActivityUiTask {
    val commands: MutableSet<ActivityUiTask> = LinkedHashSet()
    override fun execute(activity: Activity) {
        // With no registered tasks, execute returns before any container is created.
        if (commands.isEmpty()) {
            return
        }
        // Each execute call builds a new container, so running it twice adds the children to two
        // separate groups.
        val uiTask = loadUI(activity, null)
    commands.forEach {
            uiTask.addView(it.loadUI(activity,uiTask))
        }
    }

    override fun loadUI(activity: Activity, parent: View?): ViewGroup {
        // The group title comes from the indicator_des string, configured with the device category
        // derived from DeviceAttributes.modelCategory.
        return activity.getItemGroupUI(
            GlobalSwap.resConfig(R.string.indicator_des)
                .configWith(DeviceUtil.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory))
        )
    }

    fun setIndicateLampSwitch(modifiable: DeviceAttributesResponse.Modifiable) {
       commands.add(IndicatorLampSwitchCommand(modifiable))
    }
}
