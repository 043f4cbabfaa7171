/*
 * Shows one radio option, the black-and-white night vision mode, bound to a modifiable device
 * attribute. The option shows as selected when the attribute's current value equals key. Running
 * the task tags the radio item with true and asks the activity's view model to set the attribute,
 * named by modifiable.name, to key. Both item and itemLayout are filled in only after loadUI.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.utils.getRadioUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class NightVisionSetting(private val key: String, private val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask {
    var item: CommonChooseItemView? = null
    var itemLayout: LinearLayout? = null
    override fun execute(activity: Activity) {
        item?.setTag(true);
        (activity as DeviceVideoSettingActivity).deviceConfigViewModel.updateAttributes(
            modifiable.name,
            key
        )
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val radioUI = activity.getRadioUI(parent)
        val findViewById = radioUI?.findViewById<View>(R.id.line)
        findViewById?.let {
            // On KIWIBIT builds the divider becomes INVISIBLE, so it is hidden but keeps its space
            // in the layout.
            if (AppFuntionHelper.isKIWIBIT()) {
                it.visibility = View.INVISIBLE
            }
        }
        val radioItem = radioUI?.findViewById<CommonChooseItemView>(R.id.item_device_radio)
        val radioTv = radioUI?.findViewById<TextView>(R.id.item_device_tv)
        val value = modifiable.value
        // For example, if key and modifiable.value hold the same string, the radio starts checked;
        // any other value leaves it unchecked.
        DeviceSettingHelper.setRadioClick(key == value, radioItem)
        radioItem?.setOnClickListener(CommandClickListener(this, activity, 29))
        radioItem?.setContentText(activity.getString(R.string.night_vision_white_black_title))
        radioTv?.setText(activity.getString(R.string.night_vision_white_black_descr))
        item = radioItem
        itemLayout = radioUI
        return radioUI
    }
}
