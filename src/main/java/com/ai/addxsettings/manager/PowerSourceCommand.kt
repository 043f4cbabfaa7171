/*
 * Power source row: loadUI builds a text row with the current option text as its description and
 * the dialog arrow chosen by DeviceSettingHelper, and a click calls execute. execute asks the
 * auto-on fragment of the hosting DeviceSettingActivity to show the power source dialog for this
 * attribute.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.ui.fragment.AutoOnSettingV1Fragment
import com.ai.addxsettings.utils.getTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class PowerSourceCommand(private val modifiable: DeviceAttributesResponse.Modifiable):ActivityUiTask {

    var item: CommonSettingItemView? =null
    override fun execute(activity: Activity) {
        // Requires the host to be a DeviceSettingActivity that holds an AutoOnSettingV1Fragment
        // tagged with its class name. Otherwise one of the casts throws.
        val autoOnSettingV1Fragment = (activity as DeviceSettingActivity).supportFragmentManager.findFragmentByTag(
            AutoOnSettingV1Fragment::class.java.name)
         (autoOnSettingV1Fragment as AutoOnSettingV1Fragment).showPowerSourceDialog(modifiable)
    }

    override fun loadUI(activity: Activity, group: View?): View? {
        val textUI = activity.getTextUI(group)?.apply {
            setContentText(activity.getString(R.string.power_source_item_name))
        }
        textUI?.run{
            // The value is stringified for the option lookup; for example, a value of 2 is looked
            // up as "2".
            setDescText(DeviceSettingHelper.getTextByOption(activity, modifiable.name, "${modifiable.value}"))
        }
        textUI?.setOnClickListener {
            execute(activity)
        }
        DeviceSettingHelper.setDialogArrow(modifiable, textUI)
        item=textUI
        return textUI
    }
}
