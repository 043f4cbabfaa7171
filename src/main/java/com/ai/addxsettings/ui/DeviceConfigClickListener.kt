/*
 * Turns one click into one of four actions, picked by the actionId given at construction. Each
 * branch casts activity and target to the types it expects, so a mismatched pair throws
 * ClassCastException only when the click happens. Id 0 opens a bottom list of readable option
 * labels. Ids 1 and any id other than 0 to 2 hand the dialog to a static confirm helper on the
 * activity. Id 2 toggles the pirSwitch item and closes the dialog.
 */
package com.ai.addxsettings.ui

import android.view.View
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.dialog.FirewareUpdateDialog
import com.ai.addxsettings.manager.MotionDetectionSwitchItem
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.settingcore.model.response.DeviceAttributesResponse

class DeviceConfigClickListener(private val activity: BaseDeviceConfigActivity,
                           private val target: Any,
                           private val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val modifiable = target as DeviceAttributesResponse.Modifiable
                // A bare cast used only for its smart cast, so activity.activity resolves below.
                activity as NotificationSettingActivity
                // A null options list gives an empty array, so the bottom dialog opens with no
                // rows instead of failing.
                val options =
                    (modifiable.options?.map {
                        DeviceSettingHelper.getTextByOption(activity.activity, modifiable.name, it.toString())
                    } ?: emptyList()).toTypedArray()
                CommonBottomDialog.Builder(activity)
                    .displayedValues(options)
                    .itemClick(DoorbellPushTypeListener(activity, modifiable)).show()
            }
            1 -> {
                activity as DeviceBaseInfoActivity
                target as FirewareUpdateDialog
                DeviceBaseInfoActivity.confirmOtaUpdate(activity, target)
            }
            2 -> {
                activity as MotionDetectionV1Activity
                val dialog = target as CommonCornerDialog
                (activity.mDetectionSwitch.getItem("pirSwitch") as? MotionDetectionSwitchItem)?.getItem()?.toggle()
                dialog.dismiss()
            }
            else -> {
                activity as NotificationSettingActivity
                target as CommonCornerDialog
                NotificationSettingActivity.confirmMergePushSwitch(activity, target)
            }
        }
    }
}
