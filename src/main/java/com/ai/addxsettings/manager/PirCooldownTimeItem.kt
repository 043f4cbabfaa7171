/*
 * Shows the shooting interval row on DeviceShootActivity. loadUI chooses a title from two flags,
 * AppFuntionHelper.isKIWIBIT() and cloudEnabled. It fills the description with
 * DeviceSettingHelper.getTextByOption for the current value, and a click calls execute. execute
 * asks the activity to show the interval dialog with modifiable and item. setValue writes a chosen
 * value back into modifiable.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceShootActivity
import com.ai.addxsettings.utils.getTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

/**
 * 图像设置
 * 跳转
 */
class PirCooldownTimeItem(private val modifiable: DeviceAttributesResponse.Modifiable, private val cloudEnabled: Boolean) :
    ActivityUiTask {


    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        (activity as DeviceShootActivity).showChooseShootIntervalDialog(modifiable, item)
    }

    override fun loadUI(activity: Activity, container: View?): View? {
        item = activity.getTextUI(container)
        val isKIWIBIT = AppFuntionHelper.isKIWIBIT()
        // Four titles in all, e.g. isKIWIBIT false and cloudEnabled true gives
        // interval_time_cloud.
        if (isKIWIBIT){
            if (cloudEnabled) {
                item?.setContentText(activity.getString(R.string.b_cloud_cooldown))
            } else {
                item?.setContentText(activity.getString(R.string.b_cloud_cooldown_time))
            }
        }else{
            if (cloudEnabled) {
                item?.setContentText(activity.getString(R.string.interval_time_cloud))
            } else {
                item?.setContentText(activity.getString(R.string.interval_time))
            }
        }
        item?.setDescText(
            DeviceSettingHelper.getTextByOption(
                activity,
                modifiable.name,
                modifiable.value.toString()
            )
        )
        // 点击时打开间隔选择对话框
        item?.setOnClickListener { execute(activity) }
        // 设置可操作性
        DeviceSettingHelper.setDialogArrow(modifiable, item)
        return item
    }

    /**
     * Only the stored value changes; the row's description text is not redrawn here.
     */
    fun setValue(value: String) {
        modifiable.value = value
    }

}
