/*
 * Represents one radio-choice row that selects a given value (key) for a device attribute. loadUI
 * builds the row, marks it according to whether key equals the attribute's current value, and
 * wires its click to a ChatClickListener that holds this task. execute then tags the row and asks
 * the activity's view model to store key under the attribute's name.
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

class DayNightModeCommand(
    private val key: String,
    private val modifiable: DeviceAttributesResponse.Modifiable,
) : ActivityUiTask {

    var itemLayout: LinearLayout? = null
    var item: CommonChooseItemView? = null

    /**
     * Requires a FloodLightSettingActivity; any other Activity makes the cast throw
     * ClassCastException.
     */
    override fun execute(activity: Activity) {
        item?.also {
            it.tag = true
        }
        (activity as FloodLightSettingActivity).deviceConfigViewModel.updateAttributes(
            modifiable.name,
            key
        )
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val radioUI = getRadioUI(activity, view)
        val item: CommonChooseItemView? = radioUI?.findViewById(R.id.item_device_radio)
        val textView: TextView? = radioUI?.findViewById(R.id.item_device_tv)
        val value: Any? = modifiable.value
        DeviceSettingHelper.setRadioClick(key == value, item)
        item?.setOnClickListener(ChatClickListener(13, this, activity))
        item?.setContentText(activity.getString(R.string.day_and_night_auto_mode))
        textView?.setText(activity.getString(R.string.day_and_night_auto_mode_description))
        this.item = item
        this.itemLayout = radioUI
        return radioUI
    }

    companion object {
        @JvmStatic
        fun executeIfUnchecked(launcher: DayNightModeCommand, activity: Activity) {
            // Runs when the row was never built (item is null) or is not checked; a checked row
            // gives false and is skipped.
            if (launcher.item?.isChecked?.not() ?: true) {
                launcher.execute(activity)
            }
        }
    }
}
