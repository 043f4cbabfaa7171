/*
 * Renders the watermark logo switch and pushes each toggle to WatermarkSettingActivity's view
 * model. loadUI seeds the switch from the Modifiable's Boolean value and stores the row in item.
 * The change listener then calls execute to read the state back.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.WatermarkSettingActivity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse.Modifiable

//水印开关
class WatermarkLogoSwitchItem(val modifiable: Modifiable) : ActivityUiTask {
    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        val isChecked: Boolean? = item?.isSwitchCheck()
        if (isChecked != null) {
            // This type check makes execute do nothing on any other activity, where a hard cast
            // would throw.
            if (activity is WatermarkSettingActivity) {
                activity.deviceConfigViewModel.updateAttributes(modifiable.name,isChecked)
            }
        }
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val v= activity.getSwitchUI(view)
        v?.setContentText(GlobalSwap.string(R.string.video_settings_watermark_logo,activity))
        v?.setSwitchCheck(modifiable.value as Boolean)
        v?.setOnCheckedChangeListener { compoundButton, b ->
            execute(activity)
        }
        item = v
        return v
    }
}
