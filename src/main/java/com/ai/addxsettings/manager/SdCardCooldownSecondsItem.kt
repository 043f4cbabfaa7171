/*
 * Shows a text row for the SD card interval setting, with its current value turned into text by
 * DeviceSettingHelper. Both a click on the row and execute open the interval chooser, so the host
 * activity must be a DeviceShootActivity.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceShootActivity
import com.ai.addxsettings.utils.getTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse.Modifiable

class SdCardCooldownSecondsItem(private val modifiable: Modifiable) : ActivityUiTask {

    /**
     * Set by loadUI, so calling execute before loadUI passes null to the dialog.
     */
    var item: CommonSettingItemView? = null

    override fun loadUI(activity: Activity, parent: View?): View? {
        item = getTextUI(activity, parent)?.apply {
            setContentText(activity.getString(R.string.interval_time_sd))
        }?.apply {
            setDescText(DeviceSettingHelper.getTextByOption(activity, modifiable.name, modifiable.value.toString()))
        }?.apply {
            setOnClickListener {
                (activity as DeviceShootActivity).showChooseShootIntervalDialog(modifiable, this@SdCardCooldownSecondsItem.item)
            }
        }

        return item
    }

    fun setValue(value: String) {
        // Only the modifiable changes here; the row's description text stays as it was.
        modifiable.value = value
    }

    override fun execute(activity: Activity) {
        (activity as DeviceShootActivity).showChooseShootIntervalDialog(modifiable, item)
    }
}
