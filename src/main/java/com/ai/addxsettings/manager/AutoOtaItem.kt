/*
 * Adds a text row to the device info screen that opens the automatic OTA page. loadUI passes the
 * device's offline state to DeviceSettingHelper.setTextIsShow. execute moves to AutoOtaFragment only
 * when checkDeviceNotHasSleep returns true and no update is running.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.ui.fragment.AutoOtaFragment
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUI

/**
 * 自动OTA
 */
class AutoOtaItem : ActivityUiTask {
    var item: CommonSettingItemView? = null

    override fun loadUI(activity: Activity, view: View?): View? {
        val textUI: CommonSettingItemView? = getTextUI(activity, view)
        textUI?.setContentText(activity.getString(R.string.auto_ota))
        textUI?.setOnClickListener {
            execute(activity)
        }

        DeviceSettingHelper.setTextIsShow(
            DeviceAttributes.INSTANCE.deviceIsOffline == true,
            textUI
        )
        item = textUI
        return textUI
    }

    override fun execute(activity: Activity) {
        val deviceBaseInfoActivity = activity as DeviceBaseInfoActivity
        if (deviceBaseInfoActivity.checkDeviceNotHasSleep()) {
            // Returning here keeps the OTA page closed while deviceSettingHelper reports an update
            // in progress.
            if (deviceBaseInfoActivity.deviceSettingHelper.isUpdating()) {
                return;
            }
            deviceBaseInfoActivity.jumpToPage(AutoOtaFragment())
        }
    }

}
