/*
 * Builds the color night vision radio row on the video settings screen and applies that option
 * when it is chosen. loadUI checks the row when key equals the current value, stores the row and
 * its layout, and gives the row a click listener that holds this command. execute marks the row's
 * tag and sends key as the setting's new value.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.a4x.a4xlibrary.videoview.ChatClickListener
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.utils.getRadioUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class WhiteLightModeCommand(
    private val key: String,
    private val modifiable: DeviceAttributesResponse.Modifiable
) : ActivityUiTask {
    override fun execute(activity: Activity) {
        // execute throws if the activity is not a DeviceVideoSettingActivity.
        item?.tag = true
        val viewModel = (activity as DeviceVideoSettingActivity).deviceConfigViewModel
        viewModel.updateAttributes(modifiable.name, key)
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val loadUIElement = activity.getRadioUI(view)
        val radioItemUI: CommonChooseItemView? = loadUIElement?.findViewById(R.id.item_device_radio)
        val textItemUI: TextView? = loadUIElement?.findViewById(R.id.item_device_tv)
        val value = modifiable.value
        // Only an exact match with value checks the row.
        val isColor = key == value
        DeviceSettingHelper.setRadioClick(isColor, radioItemUI)
        radioItemUI?.setOnClickListener(ChatClickListener(12, this, activity))
        radioItemUI?.setContentText(activity.getString(R.string.night_vision_color_title))
        textItemUI?.text = activity.getString(R.string.night_vision_color_descr)
        item = radioItemUI
        itemLayout = loadUIElement
        return itemLayout
    }

    var itemLayout: LinearLayout? = null
    var item: CommonChooseItemView? = null
}
