/*
 * Collects device-info rows in a list and, on execute, builds one item group holding each row's
 * view in list order; nothing is built when the list is empty.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI

class BasicInfoCommands : ActivityUiTask {
    /**
     * A list, so the same row type may appear more than once and positions can be swapped by
     * index.
     */
    val commands = mutableListOf<ActivityUiTask>()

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

    fun setModel(model: String) {
        commands.add(ModelNumberItem(model))
    }

    fun setSN() {
        commands.add(SerialNumberItem())
    }

    fun setName(name: Any?) {
        commands.add(DeviceNameItem(name))
        // Swaps the first two rows after adding the name: with [Model] then setName, [Model, Name]
        // becomes [Name, Model].
        if (commands.size > 1) {
            val temp = commands.first()
            commands[0] = commands[1]
            commands[1] = temp
        }
    }

    fun setLocation(location: Any?) {
        commands.add(LocationItem(location))
    }

    fun setHome(home: Any?) {
        commands.add(LocationItem(home))
    }

    fun setBatteryLevel() {
        commands.add(BatteryLevelItem())
    }

    fun setBatteryChargeMode(value: Int) {
        commands.add(ChargingModeCommand(value))
    }
}
