/*
 * Shows the device MAC address, read from the shared DeviceAttributes, as a text row; execute is
 * empty, so tapping it has no effect.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUINotClickable

//Mac地址
class MacAddressSetting : ActivityUiTask {
    var item:CommonSettingItemView? = null
    override fun execute(activity: Activity) {

    }
    override fun loadUI(activity: Activity, view: View?): View? {
        val v = activity.getTextUINotClickable(view)
        v?.setContentText(activity.getString(R.string.mac_address))
        v?.setDescText(DeviceAttributes.INSTANCE.attributes?.fixedAttributes?.macAddress)
        v?.setOnClickListener {
            execute(activity)
        }
        // Any missing link in the attributes chain leaves the address null. Whether it is null or
        // empty is passed to DeviceSettingHelper.setTextIsShow together with the row.
        DeviceSettingHelper.setTextIsShow(v?.getDescText().isNullOrEmpty(),v)
        return v
    }
}
