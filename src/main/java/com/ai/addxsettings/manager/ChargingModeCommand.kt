package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.utils.getTextUINotClickable

/**
 * Builds a text row labelled with the charging setting and lets DeviceSettingHelper fill it from
 * the device of DeviceBaseInfoActivity. execute is empty, so clicks are handled only through the
 * attached listener.
 */
internal class ChargingModeCommand(var mode: Int)  : ActivityUiTask {

    override fun execute(activity: Activity) {
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val item = activity.getTextUINotClickable(view)
        item?.setContentText(activity.getString(R.string.setting_db_charge)) //充电设置
        item?.let { DeviceSettingHelper.setDeviceChargingMode(activity, (activity as DeviceBaseInfoActivity).device, it) }
        item?.setOnClickListener(CommandClickListener(this, activity, 0))
        return item
    }



}
