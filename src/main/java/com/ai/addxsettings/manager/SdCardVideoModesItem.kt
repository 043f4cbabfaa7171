/*
 * Shows a tappable text row for one device attribute and opens a choice dialog when tapped. The
 * description shows the display text for the attribute's current option. execute passes the
 * attribute and the stored row to the DeviceShootActivity dialog, and setValue lets a caller store
 * the chosen type in the attribute.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceShootActivity
import com.ai.addxsettings.utils.getTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class SdCardVideoModesItem(private val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask {
    var item: CommonSettingItemView? = null


    override fun loadUI(activity: Activity, view: View?): View? {
        val textUI: CommonSettingItemView? = getTextUI(activity, view)
        textUI?.setContentText(activity.getString(R.string.sdCardVideoModes))
        // The value is turned into a string before the lookup, so a null value is looked up as
        // "null".
        textUI?.setDescText(DeviceSettingHelper.getTextByOption(activity, modifiable.name, modifiable.value.toString()))
        textUI?.setOnClickListener {
            execute(activity)
        }
        DeviceSettingHelper.setDialogArrow(modifiable, textUI)
        item = textUI
        return textUI
    }

    override fun execute(activity: Activity) {
        (activity as DeviceShootActivity).showChooseShootIntervalDialog(modifiable, item)
    }

   fun setValue(type: String) {
        modifiable.value = type
    }

}
