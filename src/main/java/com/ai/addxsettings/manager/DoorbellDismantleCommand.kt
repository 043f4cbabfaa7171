/*
 * Holds several grouped setting tasks and runs them in one pass. execute forwards the activity to
 * each task's execute in the set's iteration order, which for mutableSetOf follows insertion
 * order.
 */
package com.ai.addxsettings.manager

import android.app.Activity

internal class DoorbellDismantleCommand {

    private val commands: MutableSet<ActivityUiTask> = mutableSetOf()

    fun execute(activity: Activity){
        for (command in commands) {
            command.execute(activity)
        }
    }

    fun setAlarmCommands(info:AlarmCommands){
        commands.add(info)
    }


    fun setAnimalAlarmCommands(info:AnimalAlarmCommands) {
        commands.add(info)
    }

    fun setAnimalAlarmDurationCommands(info:AnimalDurationCommands) {
        commands.add(info)
    }

    fun setDismantleCommands(info:DismantleCommands) {
        commands.add(info)
    }

    fun setFlashLampCommands(info:FlashLampCommands) {
        commands.add(info)
    }
}
