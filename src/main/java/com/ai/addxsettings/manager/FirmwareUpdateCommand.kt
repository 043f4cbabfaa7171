/*
 * Provides a row that leads to firmware selection for the current device. loadUI labels the row
 * and shows it only when debug mode is on and getmIsThrid is false. It then passes the row to
 * DeviceSettingHelper with the admin-or-offline flag. execute opens ChooseFirmwareActivity for the
 * serial number in DeviceAttributes.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.util.EnvConfig
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.ChooseFirmwareActivity
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUI

internal class FirmwareUpdateCommand : ActivityUiTask {

    var item:  CommonSettingItemView? = null

    override fun execute(activity: Activity) {
        val deviceBaseActivity = activity as DeviceBaseInfoActivity
        if (deviceBaseActivity.checkDeviceNotHasSleep()) {
            // Returns without navigating while the helper reports an update in progress, so no
            // selection screen opens during an update.
            if (deviceBaseActivity.deviceSettingHelper.isUpdating()) return
            val intent = Intent(activity, ChooseFirmwareActivity::class.java)
            intent.putExtra("sn", DeviceAttributes.INSTANCE.serialNumber)
            // Request code 6 is the value the activity's result handler must match.
            activity.startActivityForResult(intent, 6)
        }
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val item = activity.getTextUI(view)
        item?.setContentText(activity.getString(R.string.choose_firmware_update))
        if (EnvConfig.getInstance().isDebugMode && !AppContextHolder.getInstance().getmIsThrid()) {
            item?.setVisibility(View.VISIBLE)
        } else {
            item?.setVisibility(View.GONE)
        }
        item?.setOnClickListener(CommandClickListener(this, activity, 2))
        val admin: Boolean = (DeviceAttributes.INSTANCE.deviceIsAdmin
                || DeviceAttributes.INSTANCE.deviceIsOffline)
        DeviceSettingHelper.setTextIsShow(admin, item)
        this.item = item;
        return item;
    }
}
