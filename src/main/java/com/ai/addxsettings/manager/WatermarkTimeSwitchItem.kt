/*
 * Shows a toggle for the time watermark and sends each change to the device attributes at once.
 * The listener ignores its arguments and calls execute. execute reads the switch again from item
 * and updates the attribute through the view model of WatermarkSettingActivity.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.WatermarkSettingActivity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class WatermarkTimeSwitchItem(
    val modifiable: DeviceAttributesResponse.Modifiable,
) : SettingItemHandler {
    var item: CommonSettingItemView? = null
    override fun loadUI(activity: Activity, view: View?): View? {
        val item = activity.getSwitchUI(view).apply {
            this?.setContentText(
                GlobalSwap.string(R.string.video_settings_watermark_time, activity)
            )
            // The starting state is set before the listener is attached, so loading the row sends
            // no update.
            this?.setSwitchCheck(modifiable.value as Boolean)
            this?.setOnCheckedChangeListener { _, _ ->
                execute(activity)
            }
        }
        this.item = item
        return item
    }

    override fun execute(activity: Activity) {
        item?.let {
            val checked = it.isSwitchCheck()
            // Under any other activity the toggle changes only the UI, and nothing is sent.
            if (activity is WatermarkSettingActivity) {
                activity.deviceConfigViewModel
                    .updateAttributes(modifiable.name, checked)
            }

        }
    }
}
