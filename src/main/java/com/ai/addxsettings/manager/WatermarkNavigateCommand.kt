/*
 * Builds a clickable settings row with the watermark title and a description, and opens the
 * watermark settings screen for the current device when run. loadUI keeps the row in item, so
 * setWatermarkDesc can change the description later; called before loadUI, setWatermarkDesc does
 * nothing.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.ui.WatermarkSettingActivity
import com.ai.addxsettings.utils.getTextUI

class WatermarkNavigateCommand(desc: String) : ActivityUiTask {
    private val watermarkDesc: String = desc
    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        // The cast means this task must run from a DeviceVideoSettingActivity; from any other
        // activity it throws a ClassCastException.
        WatermarkSettingActivity.start(activity, (activity as DeviceVideoSettingActivity).device)
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val text = activity.getTextUI(parent)
        text?.setContentText(GlobalSwap.string(R.string.video_settings_watermark_title, activity))
        text?.setDescText(watermarkDesc)
        text?.setOnClickListener(CommandClickListener(this, activity, 24))
        item = text
        return text
    }

    fun setWatermarkDesc(desc: String) {
        item?.setDescText(desc)
    }
}
