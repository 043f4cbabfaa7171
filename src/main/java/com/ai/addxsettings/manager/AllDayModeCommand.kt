/*
 * Builds the all-day mode radio row on the flood light settings screen and applies that option
 * when it is chosen. loadUI checks the row when the setting's current value equals key, stores the
 * row and its layout, and attaches a click listener that holds this command. handleClick calls
 * execute only for an unchecked row, and execute sends key to the view model as the new value.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.a4x.a4xlibrary.videoview.ChatClickListener
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.FloodLightSettingActivity
import com.ai.addxsettings.utils.getRadioUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class AllDayModeCommand(
    private val key: String,
    private val modifiable: DeviceAttributesResponse.Modifiable
) : ActivityUiTask {
    override fun execute(activity: Activity) {
        // Marks the row's tag before the update is sent. The cast throws if the activity is not a
        // FloodLightSettingActivity.
        item?.tag = true
        val viewModel = (activity as FloodLightSettingActivity).deviceConfigViewModel
        viewModel.updateAttributes(modifiable.name, key)
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val loadUIElement = activity.getRadioUI(view)
        val radioItemUI: CommonChooseItemView? = loadUIElement?.findViewById(R.id.item_device_radio)
        val textItemUI: TextView? = loadUIElement?.findViewById(R.id.item_device_tv)
        val value = modifiable.value
        // An equality check, so a value of any non-String type never checks the row.
        val isFlood = key == value
        DeviceSettingHelper.setRadioClick(isFlood, radioItemUI)
        radioItemUI?.setOnClickListener(ChatClickListener(9, this, activity))
        radioItemUI?.setContentText(activity.getString(R.string.all_day_mode))
        textItemUI?.text = activity.getString(R.string.all_day_mode_description)
        item = radioItemUI
        itemLayout = loadUIElement
        return itemLayout
    }

    companion object {
        // Applies the option only when it is not already selected.
        fun handleClick(command: AllDayModeCommand, activity: Activity) {
            if (command.item?.isChecked != true) {
                command.execute(activity)
            }
        }
    }

    var itemLayout: LinearLayout? = null
    var item: CommonChooseItemView? = null
}
