/*
 * Builds a flood-light setting row that shows a title, a subtitle and the text for the attribute's
 * current option. When executed, it asks the hosting activity to show its flood-light choice
 * dialog for the same attribute. loadUI must run first so the row exists and its click listener is
 * attached.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.a4x.a4xlibrary.videoview.ChatClickListener
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.FloodLightSettingActivity
import com.ai.addxsettings.utils.getTextWithDesUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class MotionFloodLightTimerCommand(private val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask{
    var item: SettingItemView? = null

    override fun execute(activity: Activity) {
        // The cast assumes FloodLightSettingActivity is the host, and any other activity throws
        // ClassCastException.
        val settingActivity = (activity as FloodLightSettingActivity)
        settingActivity.showChooseFloodLightDialog(modifiable = modifiable)
    }

    override fun loadUI(activity: Activity, v: View?): View? {
        val itemView = getTextWithDesUI(activity, v)
        itemView?.setContentText(activity.getString(R.string.floodlight_settings_motion_triggered_floodlight_timer_btn))
        itemView?.setSubContentText(activity.getString(R.string.floodlight_settings_motion_triggered_floodlight_timer_btn_desc))
        itemView?.setDescText(DeviceSettingHelper.getTextByOption(activity, modifiable.name, modifiable.value.toString()))
        itemView?.setOnClickListener(ChatClickListener(21, this, activity))
        this.item = itemView
        return itemView
    }

}
