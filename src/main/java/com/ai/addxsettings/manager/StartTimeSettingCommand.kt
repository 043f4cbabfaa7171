/*
 * Provides the start-time row of a flood-light schedule. loadUI builds a plain text row and keeps
 * a reference to it. execute asks FloodLightScheduleActivity to show its time dialog, passing
 * true, so it only works when hosted by that activity.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.a4x.a4xlibrary.videoview.ChatClickListener
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.FloodLightScheduleActivity
import com.ai.addxsettings.utils.getTextUI

class StartTimeSettingCommand : ActivityUiTask {
    var item: CommonSettingItemView? = null

    override fun execute(activity: Activity) {
        (activity as FloodLightScheduleActivity).showTimeDialog(true)
    }

    override fun loadUI(activity: Activity, v: View?): View? {
        val itemView = getTextUI(activity, v)
        itemView?.setContentText(activity.getString(R.string.floodlight_schedule_start_time_btn))
        itemView?.setOnClickListener(ChatClickListener(20, this, activity))
        this.item = itemView
        return itemView
    }

}
