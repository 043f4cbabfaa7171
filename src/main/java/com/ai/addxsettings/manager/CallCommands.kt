/*
 * Holds call item groups in insertion order and runs each one's execute against the same activity,
 * in that order.
 */
package com.ai.addxsettings.manager

import android.app.Activity

class CallCommands {
    private val commands: MutableSet<ActivityUiTask> = LinkedHashSet()

    fun setCallCommands(info: CallItemGroup) {
        commands.add(info)
    }

    fun execute(activity: Activity) {
        commands.forEach {
            it.execute(activity)
        }
    }
}
