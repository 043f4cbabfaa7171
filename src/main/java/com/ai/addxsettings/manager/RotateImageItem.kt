/*
 * Shows the rotate-image row and, on execute, opens SetupActivity for the host's device after two
 * gates. An update in progress shows a toast and stops. A device that needs a forced OTA is routed
 * to the admin or non-admin path instead.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.ui.SetupActivity
import com.ai.addxsettings.utils.getTextUI

class RotateImageItem : ActivityUiTask {

    var item: CommonSettingItemView? = null

    override fun execute(activity: Activity) {

        activity as DeviceVideoSettingActivity
        // Checked first, so a running update blocks both the forced-OTA branch and the setup
        // screen.
        if (activity.device.isFirmwareUpdateing) {
            ToastUtils.showShort(R.string.fireware_is_updating)
            return
        } else {
            if (activity.device.needForceOta()) {
                //强制更新
                if (activity.device.isAdmin) {
                    // Admins are sent to the base info screen, while non-admins only get a dialog.
                    activity.deviceSettingHelper.toDeviceBaseInfo(activity, activity.device)
                } else {
                    activity.deviceSettingHelper.showNeedAdminOtaDialog()
                }
                // Both forced-OTA branches return, so setup never opens while a forced OTA is
                // pending.
                return
            }
        }

        val intent = Intent(activity, SetupActivity::class.java).apply {
            // Uses the same "DEVICE_BEAN" key as the other screens that receive the device.
            putExtra("DEVICE_BEAN", activity.device)
        }
        activity.startActivity(intent)
    }

    override fun loadUI(activity: Activity, convertView: View?): View? {
        val textUI = activity.getTextUI(convertView)?.apply {
            setContentText(activity.getString(R.string.rotate_image))
            setOnClickListener(CommandClickListener(this@RotateImageItem,activity,16))
        }
        item = textUI
        return textUI
    }
}
