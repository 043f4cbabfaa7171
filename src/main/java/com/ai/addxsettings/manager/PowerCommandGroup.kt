/*
 * Runs charge and power-source tasks in the order they were added. Because the store is a set,
 * adding the same instance twice runs it only once.
 */
package com.ai.addxsettings.manager

import android.app.Activity

class PowerCommandGroup {
    private val commands = LinkedHashSet<ActivityUiTask>()
    fun execute(activity: Activity) {
        commands.forEach() {
            it.execute(activity)
        }
    }

    fun setChargeAutoPowerCommands(info: ChargeItemGroup) {
        commands.add(info)
    }

    fun setPowerSourceCommands(info: PowerSourceGroup) {
        commands.add(info)
    }
}
