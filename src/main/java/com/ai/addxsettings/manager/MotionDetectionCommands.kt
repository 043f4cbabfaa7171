/*
 * Collects the motion-detection screen's groups (preference, switch, detection, dormancy and
 * DarkWithoutIvsGroup) in the order they were added and runs each one's execute against one
 * activity. The two setPreferenceCommands overloads differ only in parameter type, and Kotlin
 * picks one at compile time from the argument's type.
 */
package com.ai.addxsettings.manager

import android.app.Activity

class MotionDetectionCommands {
    private val commands: MutableSet<ActivityUiTask> = LinkedHashSet()

    fun setPreferenceCommands(info: MotionPreferenceGroup) {
        commands.add(info)
    }
    fun setPreferenceCommands(info: DetectionPreferenceGroup) {
        commands.add(info)
    }
    fun setMotionDetectionSwitchCommands(info: MotionDetectionGroupCommand) {
        commands.add(info)
    }
    fun setMotionDetectionCommands(info: CommandGroup) {
        commands.add(info)
    }
    fun setTimedDormancyCommands(info: DormancySettingGroup) {
        commands.add(info)
    }
    fun setDarkWithoutIvsCommands(info: DarkWithoutIvsGroup) {
        commands.add(info)
    }

    fun execute(activity: Activity) {
        commands.forEach {
            it.execute(activity)
        }
    }



}
