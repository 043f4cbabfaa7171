/*
 * Holds the SD-card and cloud recording groups in insertion order and runs each one's execute
 * against the given activity, so their UI appears in that order.
 */
package com.ai.addxsettings.manager

import android.app.Activity

class ShootingCommands {
    private val commands: MutableSet<ActivityUiTask> = LinkedHashSet()

    fun setSDCardShootingCommands(info: SdCardSettingsGroup) {
        commands.add(info)
    }
    fun setCloudShootingCommands(info: VideoRecordItemGroup) {
        commands.add(info)
    }


    fun execute(activity: Activity) {
        commands.forEach {
            it.execute(activity)
        }
    }

}
