/*
 * Groups pan-tilt calibration rows under a captioned group view. The group is built only when
 * execute runs and at least one row has been added.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxbase.GlobalSwap
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.getItemGroupUI

class CalibrationGroup : ActivityUiTask {
    val commands: MutableSet<ActivityUiTask> = LinkedHashSet()
    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        loadUI(activity, null).apply {
            commands.forEach {
                addView(it.loadUI(activity, this))
            }
        }
    }

    fun setCalibration() {
        commands.add(DeviceSettings())
    }

    /**
     * The caption is the calibration description text, resolved through GlobalSwap.resConfig.
     */
    override fun loadUI(activity: Activity, view: View?): ViewGroup =
        activity.getItemGroupUI(GlobalSwap.resConfig(R.string.pan_tilt_calibration_descr).config())
}
