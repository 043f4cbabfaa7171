/*
 * Keeps calibration groups once each, in insertion order, and runs them in that order against an
 * activity.
 */
package com.ai.addxsettings.manager

import android.app.Activity

class CalibrationCommandQueue {

    private val commands = LinkedHashSet<Any>()

    fun execute(activity: Activity) {
        commands.let {
            // Each element is cast at run time, so one that is not an ActivityUiTask throws.
            for (command in it) {
                (command as ActivityUiTask).execute(activity)
            }
        }
    }

    fun setCalibrationCommands(info: CalibrationGroup) {
        commands.add(info)
    }
}
