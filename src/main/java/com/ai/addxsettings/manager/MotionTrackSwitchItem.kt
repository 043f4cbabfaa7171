/*
 * Shows a motion-tracking switch with a subtitle built from a configurable string and the device
 * category. When executed, it sends the switch's state to the device config view model. It expects
 * MotionDetectionV1Activity as the host and a Boolean attribute value.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.MotionDetectionV1Activity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getSwitchWithDesUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class MotionTrackSwitchItem(private val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask {
    var item: SettingItemView? = null

    override fun execute(activity: Activity) {
        // Skipped until loadUI has stored the switch, so no update is sent for a row that was
        // never built.
        item?.let { toggle ->

            val state = toggle.isSwitchCheck
            val settingActivity = (activity as MotionDetectionV1Activity)
            val viewModel = settingActivity.deviceConfigViewModel
            viewModel.updateAttributes(modifiable.name, state)
        }

    }

    override fun loadUI(activity: Activity, v: View?): View? {
        val itemView = getSwitchWithDesUI(activity, v)
        // The subtitle resource is fetched through GlobalSwap and passed to configWith, together
        // with the category name DeviceUtil returns for the current model category.
        itemView?.setSubContentText(GlobalSwap.instance.resConfig(R.string.motion_tracking_open).configWith(DeviceUtil.instance.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory)))
        itemView?.setContentText(activity.getString(R.string.motion_tracking))
        itemView?.setSwitchCheck(modifiable.value as Boolean)
        itemView?.setOnCheckedChangeListener(CheckedChangeDispatcher(14, this, activity))
        this.item = itemView
        return itemView
    }

}
