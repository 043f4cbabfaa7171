/*
 * Shows the floodlight schedule end-time row as a tappable text item and keeps the view in item.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View

import com.a4x.a4xlibrary.videoview.ChatClickListener
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.FloodLightScheduleActivity
import com.ai.addxsettings.utils.getTextUI

class EndTimeSettingCommand : ActivityUiTask {
    var item: CommonSettingItemView? = null
    /**
     * This only works inside a FloodLightScheduleActivity, because the activity is cast to it.
     */
    override fun execute(activity: Activity) {
        (activity as FloodLightScheduleActivity).showTimeDialog(false)
    }

    override fun loadUI(activity: Activity, superView: View?): View? {
        // If getTextUI returns null, the label and click handler are skipped and item stays null.
        return getTextUI(activity, superView).apply {
            this?.setContentText(activity.getString(R.string.floodlight_schedule_end_time_btn))
            this?.setOnClickListener(ChatClickListener(18,this@EndTimeSettingCommand,activity))
        }.also { item = it }
    }
}
