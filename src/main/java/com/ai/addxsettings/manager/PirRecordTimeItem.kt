/*
 * Shows the cloud video duration row on DeviceShootActivity and opens its duration picker. loadUI
 * builds a text row with a description taken from the attribute's current option and routes clicks
 * through ChatClickListener with code 25. execute passes both the attribute and the row to the
 * activity's dialog. setValue writes a new value into the same attribute object.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.a4x.a4xlibrary.videoview.ChatClickListener
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceShootActivity
import com.ai.addxsettings.utils.getTextWithDesUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

//云录像时长
class PirRecordTimeItem(private val item: DeviceAttributesResponse.Modifiable) : ActivityUiTask {

    private var _item: SettingItemView? = null

    fun getItem(): SettingItemView? = _item

    fun setItem(item: SettingItemView?) {
        _item = item
    }

    /**
     * The row passed here is null if loadUI has not run.
     */
    override fun execute(activity: Activity) {
        (activity as DeviceShootActivity).showChooseRecordDurationDialog(
            this.item,
            _item,
        )
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val ui = getTextWithDesUI(activity, parent)
        ui?.setContentText(activity.getString(R.string.cloud_video_duration))
        ui?.setDescText(
            DeviceSettingHelper.getTextByOption(
                activity,
                item.name,
                item.value.toString(),
            )
        )
        ui?.setOnClickListener(ChatClickListener(25, this, activity))
        _item = ui

        return ui
    }

    /**
     * This changes only item.value; the shown description is not refreshed here and reflects the
     * new value only on the next loadUI.
     */
    fun setValue(value: String) {
        item.value = value
    }
}
