/*
 * Shows the alarm-duration option as a text row whose description is the label for its current
 * value, and routes taps to the alarm-setting fragment's duration chooser. loadUI builds the row,
 * keeps it in item and sets a ClickDispatcher with code 8, this command and the activity as its
 * click listener, while execute does the fragment lookup.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.a4x.a4xlibrary.videoview.ClickDispatcher
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.ui.fragment.AlarmSettingFragment
import com.ai.addxsettings.utils.getTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class AlarmDurationDialogCommand(private val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask {
    var item: CommonSettingItemView? = null

    override fun execute(activity: Activity) {
        // Both casts throw unless the activity is a DeviceSettingActivity holding an
        // AlarmSettingFragment added with its fully qualified class name as the tag.
        val fragment =
            (activity as DeviceSettingActivity).supportFragmentManager.findFragmentByTag(
                AlarmSettingFragment::class.java.name
            )
        (fragment as AlarmSettingFragment).showChooseAlarmDurationDialog(modifiable)
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val view = getTextUI(activity, parent)
        view?.let {
            it.setContentText(activity.getString(R.string.duration_alarm))
            it.setDescText(
                DeviceSettingHelper.getTextByOption(
                    activity,
                    modifiable.name,
                    modifiable.value.toString()
                )
            )
        }
        view?.setOnClickListener(ClickDispatcher(8, this, activity))
        DeviceSettingHelper.setDialogArrow(modifiable, view)
        item = view
        return view
    }
}
