/*
 * Keeps indicator lamp groups in insertion order and runs each one's execute against the given
 * activity; adding the same instance again has no effect.
 */
package com.ai.addxsettings.manager

import android.app.Activity

class IndicateLampCommands {
    private val commands: MutableSet<ActivityUiTask> = LinkedHashSet()

    fun setIndicateLampCommands(info: IndicatorLampGroup) {
        commands.add(info)
    }



    fun execute(activity: Activity) {
        commands.forEach {
            it.execute(activity)
        }
    }



}
