/*
 * Collects child setting tasks under names and, when executed, lays out their views inside one
 * group view. The setters add name and task pairs to commands. execute then builds a fresh group,
 * asks each task for its view with the group as parent, tags that view with its name and adds it.
 * Tasks must be registered before execute, because tasks added later are not built.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.settingcore.model.response.DeviceAttributesResponse
import com.ai.addxsettings.utils.getItemGroupUI

class CommandGroup(
) : ActivityUiTask {

    private var _item: ViewGroup? = null

    fun getItem(): ViewGroup? = _item

    fun setItem(item: ViewGroup?) {
        _item = item
    }

    override fun loadUI(activity: Activity, parent: View?) =
        getItemGroupUI(activity)

    /**
     * Pairs compare by both name and task instance, so the same name can appear twice;
     * mutableSetOf keeps insertion order.
     */
    val commands: MutableSet<Pair<String, ActivityUiTask>> = mutableSetOf()

    override fun execute(activity: Activity) {
        // With no tasks, no group is built and _item keeps its previous value.
        if (commands.isEmpty()) return

        val groupItem = loadUI(activity, null)

        _item = groupItem

        commands.forEach {
            val item = it.second.loadUI(activity, _item)
            item?.tag = it.first
            _item?.addView(item)
        }
    }

    fun setDetectionSensitivity(modifiable: DeviceAttributesResponse.Modifiable) {
        commands.add(Pair(modifiable.name, DetectionSensitivityItem(modifiable)))
    }

    fun setMotionTrackSwitch(modifiable: DeviceAttributesResponse.Modifiable) {
        commands.add(Pair(modifiable.name, MotionTrackSwitchItem(modifiable)))
    }

    fun setShootSettings(setShootSettings: String) {
        commands.add(Pair(setShootSettings, RecordingSettingItem()))
    }

    /**
     * Returns the first match in insertion order, or null.
     */
    fun getItem(name: String): ActivityUiTask? {
        return commands.find { it.first == name }?.second
    }
}
