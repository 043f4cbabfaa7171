/*
 * Shows the tracking-mode row for one device attribute on MotionDetectionV1Activity and opens the
 * dialog that chooses it. loadUI shows the current option as readable text and routes clicks
 * through ChatClickListener with code 23 and this task. execute asks the activity to show the
 * sport-track mode dialog for the attribute.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.a4x.a4xlibrary.videoview.ChatClickListener
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.MotionDetectionV1Activity
import com.ai.addxsettings.utils.getTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class SportTrackModeItem(private val item: DeviceAttributesResponse.Modifiable) : ActivityUiTask {

    private var _item: CommonSettingItemView? = null

    fun getItem(): CommonSettingItemView? = _item

    fun setItem(item: CommonSettingItemView?) {
        _item = item
    }

    /**
     * This does not depend on loadUI having run; it needs only the attribute and a
     * MotionDetectionV1Activity.
     */
    override fun execute(activity: Activity) {
        (activity as MotionDetectionV1Activity).showChooseSportTrackModeDialog(this.item)
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val ui = getTextUI(activity, parent)
        ui?.setContentText(activity.getString(R.string.tracking_mode))
        // getTextByOption turns the attribute name and the string form of its value into display
        // text.
        ui?.setDescText(
            DeviceSettingHelper.getTextByOption(
                activity,
                item.name,
                item.value.toString(),
            )
        )
        ui?.setOnClickListener(ChatClickListener(23, this, activity))

        // The arrow is set after the text, based on the attribute.
        DeviceSettingHelper.setDialogArrow(item, ui)

        _item = ui
        return ui
    }
}
