/*
 * Shows the device name as a row whose label is a configurable string filled with the device
 * category. On execute it opens the rename screen of the hosting DeviceBaseInfoActivity with the
 * current name, and the built row is kept in item after loading.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUI

class DeviceNameItem(var value: Any?) : ActivityUiTask {

    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        // Nothing happens when value is null; otherwise the cast requires the host to be a
        // DeviceBaseInfoActivity.
        value?.also {
            (activity as DeviceBaseInfoActivity).toRenameActivity(it.toString())
        }
    }
    override fun loadUI(activity: Activity, convertView: View?): View? {
        val textUI = activity.getTextUI(convertView)?.apply {
            setContentText(
                GlobalSwap.resConfig(R.string.device_name).configWith(
                    DeviceUtil.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory)
                )
            )
            // A null value appears as the text "null", because toString is called on the nullable
            // value.
            setDescText(value.toString())
            setOnClickListener(CommandClickListener(this@DeviceNameItem,activity,12))
        }
        // The cached admin status decides the row's check state.
        DeviceSettingHelper.setTextIsCheck(DeviceAttributes.INSTANCE.deviceIsAdmin, textUI)
        item = textUI
        return textUI
    }
}
