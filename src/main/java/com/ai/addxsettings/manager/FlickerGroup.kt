/*
 * Groups the anti-flicker switch and the flicker-frequency row under one item group whose tips
 * text depends on the device's model category. Execute builds the group only when rows exist, then
 * appends each row's view in the order the setters were called.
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

class FlickerGroup : ActivityUiTask {
    val commands: MutableSet<ActivityUiTask> = LinkedHashSet()

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        val group = loadUI(activity, null)
        commands.forEach {
            group.addView(it.loadUI(activity, group))
        }
    }

    override fun loadUI(activity: Activity, parent: View?): ViewGroup {
        // Resolves the anti-flicker tips resource through GlobalSwap for the category derived from
        // DeviceAttributes.INSTANCE.modelCategory, so the shown tip can differ per category.
        val resId = GlobalSwap.resConfig(
            R.string.anti_flicker_tips
        ).configWith(
            DeviceUtil.getDeviceCategray(
                DeviceAttributes.INSTANCE.modelCategory
            )
        )
        return activity.getItemGroupUI(resId)
    }

    /** The switch is the group's first row and the frequency its second, in whatever order the camera lists them. */
    fun setAntiFlicker(attr: DeviceAttributesResponse.Modifiable) {
        val rest = commands.toList()
        commands.clear()
        commands.add(AntiFlickerSwitchCommand(attr))
        commands.addAll(rest)
    }

    fun setFlickerHZ(attr: DeviceAttributesResponse.Modifiable) {
        commands.add(AntiFlickerCommand(attr))
    }
}
