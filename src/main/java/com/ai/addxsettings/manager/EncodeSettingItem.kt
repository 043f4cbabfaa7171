/*
 * Shows a clickable row that opens the encode-switch screen for the current device, unless a
 * firmware update is running.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.utils.getTextUI

class EncodeSettingItem : SettingItemHandler {
    var item: CommonSettingItemView? = null
    override fun loadUI(activity: Activity, view: View?): View? {
        val item = activity.getTextUI(view).apply {
            this?.setContentText(activity.getString(R.string.str_inter))
        }

        item?.setOnClickListener {
            execute(activity)
        }
        this.item = item
        return item
    }

    override fun execute(activity: Activity) {
        // execute assumes the host is DeviceVideoSettingActivity; any other activity makes this
        // cast throw.
        val activityX = activity as DeviceVideoSettingActivity
        // While a firmware update is in progress the user only sees a toast, and no screen opens.
        if (activityX.device.isFirmwareUpdateing) {
            ToastUtils.showShort(R.string.fireware_is_updating)
        } else {
            activityX.toSwitchEncodeActivity(activity, activityX.device)
        }
    }

}
