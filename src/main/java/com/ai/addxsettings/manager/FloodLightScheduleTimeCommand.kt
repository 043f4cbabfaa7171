/*
 * Shows a text row that opens the floodlight schedule screen. loadUI builds the row and wires its
 * click to execute. execute starts FloodLightScheduleActivity and passes the host's device under
 * the "DEVICE_BEAN" extra.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.FloodLightScheduleActivity
import com.ai.addxsettings.ui.FloodLightSettingActivity
import com.ai.addxsettings.utils.getTextUI

/**
 * 夜视灯计划
 * 跳转到操作
 */
class FloodLightScheduleTimeCommand : ActivityUiTask {

    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        val i = Intent(activity, FloodLightScheduleActivity::class.java)
        // The host must be a FloodLightSettingActivity; any other activity throws
        // ClassCastException here.
        val device = (activity as FloodLightSettingActivity).device
        i.putExtra("DEVICE_BEAN",device)
        activity.startActivity(i)
    }

    override fun loadUI(activity: Activity, container: View?): View? {
        item = activity.getTextUI(container)
        item?.setContentText(activity.getString(R.string.floodlight_settings_schedule_setting_btn))
        item?.setOnClickListener { execute(activity) }
        return item
    }

}
