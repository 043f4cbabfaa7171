/*
 * Collects the night-vision rows as key and task pairs and renders them into one bordered, titled
 * group. Callers register rows through the set methods before execute runs. execute builds the
 * group, asks each task, in insertion order, to build its row inside it, tags the row with its key
 * and appends it. getItem later finds a task by the same key.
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

class NightVisionGroup: ActivityUiTask {


    var item: ViewGroup?=null
    /**
     * Insertion order gives the on-screen order. Pairs holding different task objects are all
     * kept, so a repeated key leaves two entries and getItem returns the earlier one.
     */
    val commands = LinkedHashSet<Pair<String,ActivityUiTask>>()


    fun setNightVisionSwitch(modifiable: DeviceAttributesResponse.Modifiable) {
        commands.add(Pair(modifiable.name,NightVisionSwitchCommand(modifiable)))
    }

    fun setWhiteMode(modifiable: DeviceAttributesResponse.Modifiable,key: String) {
        commands.add(Pair(key,NightVisionSetting(key, modifiable)))
    }
    fun setColorMode(modifiable: DeviceAttributesResponse.Modifiable,key: String) {
        commands.add(Pair(key, WhiteLightModeCommand(key, modifiable)))
    }
    fun setAmbientLightSensitivity(modifiable: DeviceAttributesResponse.Modifiable,key: String) {
        // Stored under the attribute's own name, so getItem must be called with modifiable.name to
        // reach this row.
        commands.add(Pair(modifiable.name, AmbientLightSensitivityCommand(modifiable))
        )

    }
    fun getItem(name: String):ActivityUiTask?{
        return  commands.find { p ->
            p.first==name
        }?.second

    }


    fun setStarlightSensor(key: String) {
        commands.add(Pair(key, StarlightSensorCommand()))
    }

    override fun execute(activity: Activity) {
        if(commands.isEmpty())return
        // item is replaced on every call. If loadUI returns null, the addView calls below do
        // nothing.
        item=loadUI(activity, null)
        commands.forEach{
            val uiTask = it.second.loadUI(activity, item)?.apply{
                // The tag lets each row view be matched back to the key of its task.
                this.tag = it.first
            }
            item?.addView(uiTask)
        }
    }

    override fun loadUI(activity: Activity, group: View?): ViewGroup? {
        // The title resource is adapted to the category of the current device model.
        val title =
            GlobalSwap.resConfig(R.string.night_version_tips).configWith(DeviceUtil.getDeviceCategray(
                DeviceAttributes.INSTANCE.modelCategory))
        return activity.getItemGroupUI(title, isBorder = true)

    }


}
