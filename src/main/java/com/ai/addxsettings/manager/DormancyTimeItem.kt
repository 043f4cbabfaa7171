/*
 * Builds the scheduled sleep row for the motion detection screen. The row shows a title and a
 * description chosen by app variant and device category. Its switch state comes from the shared
 * deviceIsSleep flag. Tapping the row calls execute, which opens SleepTimeSettingFragment through
 * MotionDetectionV1Activity. The view is kept in item.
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
import com.ai.addxsettings.ui.fragment.SleepTimeSettingFragment
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextWithDesUI

/**
 * 休眠时间 Dormancy time
 */
class DormancyTimeItem : ActivityUiTask {
    var item: SettingItemView? = null

    override fun loadUI(activity: Activity, view: View?): View? {
        val textWithDesUI: SettingItemView? = getTextWithDesUI(activity, view)
        textWithDesUI?.setSubContentText(
            if (AppFuntionHelper.isKIWIBIT()) {
                GlobalSwap
                    .resConfig(R.string.b_schedule_sleep_desc)
                    .configWith(DeviceUtil.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory))
            } else {
                GlobalSwap
                    .resConfig(R.string.auto_sleep_prompt)
                    .configWith(DeviceUtil.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory))
            }
        )
        textWithDesUI?.setContentText(
            activity.getString(R.string.schedule_time)
        )
        textWithDesUI?.setOnClickListener{
            execute(activity)
        }
        // The switch shows deviceIsSleep only as it was at load time; this class never reads the
        // flag again.
        textWithDesUI?.setSwitchCheck(DeviceAttributes.INSTANCE.deviceIsSleep)

        item = textWithDesUI
        return textWithDesUI
    }

    /**
     * The host must be a MotionDetectionV1Activity for the cast, or the tap fails.
     */
    override fun execute(activity: Activity) {
        (activity as MotionDetectionV1Activity).jumpToPage(SleepTimeSettingFragment())
    }

}
