/*
 * Shows the home or location setting row and opens the matching editor on tap.
 * AppFuntionHelper.isKIWIBIT() chooses both the title and the target: true leads to the location
 * setting activity, false to the home settings Flutter page. The string form of the constructor
 * value must be a JSON object, and its text field becomes the description.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUI
import com.alibaba.fastjson.JSON

//位置设定
class LocationItem(var value:Any?) : ActivityUiTask {
    var item:CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        if (AppFuntionHelper.isKIWIBIT()) {
            (activity as DeviceBaseInfoActivity).toLocationSettingActivity(activity,activity.device)
        } else {
            (activity as DeviceBaseInfoActivity).toHomeSettingsFlutterPage()
        }
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val v=activity.getTextUI(view)
        if (AppFuntionHelper.isKIWIBIT()) {
            v?.setContentText(activity.getString(R.string.location_setting))
        } else
            v?.setContentText(activity.getString(R.string.home_and_location_title))
        // The click listener is attached only when value is non-null, so a row without a value
        // cannot be opened.
        value?.let {
            val jsonObject = JSON.parseObject(it.toString())
            v?.setDescText(jsonObject.getString("text"))
            v?.setOnClickListener {
                execute(activity)
            }
        }
        DeviceSettingHelper.setTextIsCheck(DeviceAttributes.INSTANCE.deviceIsAdmin, v)
        item = v
        return v
    }
}
