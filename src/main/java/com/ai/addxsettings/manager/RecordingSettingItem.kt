/*
 * Shows the recording settings row, with its switch set from the cached sleep state. On execute it
 * starts DeviceShootActivity and passes the host's device under "DEVICE_BEAN". The host must be a
 * MotionDetectionV1Activity for the cast to succeed.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceShootActivity
import com.ai.addxsettings.ui.MotionDetectionV1Activity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextWithDesUI

class RecordingSettingItem : ActivityUiTask{

    var item: SettingItemView? = null

    override fun execute(activity: Activity) {
        activity.startActivity(Intent(activity,DeviceShootActivity::class.java).putExtra("DEVICE_BEAN",(activity as MotionDetectionV1Activity).device))
    }

    override fun loadUI(activity: Activity, convertView: View?): View? {
        val textWithDesUI = activity.getTextWithDesUI(convertView)?.apply{
            setContentText(activity.getString(R.string.recording_setting))
            setOnClickListener(CommandClickListener(this@RecordingSettingItem,activity,26))
            // The switch mirrors deviceIsSleep, so a sleeping device shows it checked.
            setSwitchCheck(DeviceAttributes.INSTANCE.deviceIsSleep)
        }
        // Stored so that the row built by the latest loadUI stays reachable after loading.
        item = textWithDesUI
        return textWithDesUI
    }
}
