/*
 * Provides the starlight sensor row on the video settings screen: loadUI fills a two-icon text row
 * with the sensor icon, an info icon and the title. Tapping the info icon runs execute, which
 * opens the sensor dialog.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.utils.getTwoIconsTextUI

class StarlightSensorCommand  : ActivityUiTask {

    /**
     * The activity must be a DeviceVideoSettingActivity; any other type makes the cast throw
     * ClassCastException.
     */
    override fun execute(activity: Activity) {
        (activity as DeviceVideoSettingActivity).showStarLightSensorDialog()
    }

    override fun loadUI(
        activity: Activity,
        parent: View?
    ): View? {
        val twoIconsTextUI = getTwoIconsTextUI(activity,parent)
        val iconIv1 = twoIconsTextUI?.findViewById<ImageView>(R.id.item_device_left_iv)
        val iconIv2 = twoIconsTextUI?.findViewById<ImageView>(R.id.item_device_right_iv)
        val titleTextView = twoIconsTextUI?.findViewById<TextView>(R.id.item_device_tv)
        iconIv1?.setImageResource(R.mipmap.video_starlight_sensor)
        iconIv2?.setImageResource(R.mipmap.video_starlight_sensor_info)
        iconIv2?.setOnClickListener { execute(activity) }
        titleTextView?.setText(R.string.starlight_sensor_title)
        return twoIconsTextUI
    }
}
