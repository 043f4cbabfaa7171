/*
 * Shows the auto-sleep switch on the motion detection screen and pushes its state. loadUI builds
 * the switch with a description, keeps it in item and sets its starting state from the sleep flag
 * in DeviceAttributes. execute reads the checked state and calls updateSleepSwitchs with the
 * device serial number.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View

import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.MotionDetectionV1Activity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getSwitchWithDesUI

class SleepStateSwitchItem: ActivityUiTask {
    var item: SettingItemView? = null
    override fun execute(activity: Activity) {
        // Nothing happens until loadUI has stored a view.
        item?.let {
            val switchCheck = it.isSwitchCheck
            // Without a serial number the change is not sent; with one, the activity must be a
            // MotionDetectionV1Activity.
            DeviceAttributes.INSTANCE.serialNumber?.let { sn ->
                (activity as MotionDetectionV1Activity).deviceConfigViewModel
                    .updateSleepSwitchs(sn, switchCheck)
            }
        }
    } // 自动休眠开关

    override fun loadUI(activity: Activity, superView: View?): View? {
        return getSwitchWithDesUI(activity, superView)?.apply {
            // The subtitle text is filled in with the device category name.
            setSubContentText(GlobalSwap.instance.resConfig(R.string.auto_sleep_subtext).configWith(
                DeviceUtil.getDeviceCategray(
                    DeviceAttributes.INSTANCE.modelCategory
                )
            ))
            // KIWIBIT builds get a different label string.
            setContentText(if (AppFuntionHelper.isKIWIBIT()) activity.getString(R.string.b_device_sleep) else activity.getString(
                R.string.sleep_mode
            ))

            setOnCheckedChangeListener(
                CheckedChangeDispatcher(
                    6, this@SleepStateSwitchItem, activity
                )
            )
            isSwitchCheck = DeviceAttributes.INSTANCE.deviceIsSleep
        }.also { item = it }
    }
}
