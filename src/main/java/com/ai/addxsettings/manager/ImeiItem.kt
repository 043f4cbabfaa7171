/*
 * Shows a read-only row with the IMEI taken from the shared device attributes' real-time data. A
 * tap calls the empty execute. If attributes, realTimeAttributes or imei is missing, the safe-call
 * chain gives null as the text.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUINotClickable

/**
 * IMEI
 */
class ImeiItem : ActivityUiTask {

    override fun loadUI(activity: Activity, view: View?): View? {
        val textUINotClickable: CommonSettingItemView? = getTextUINotClickable(activity, view)
        textUINotClickable?.setContentText(
            activity.getString(R.string.device_info_4g_imei)
        )
        textUINotClickable?.setDescText(DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.imei)
        textUINotClickable?.setOnClickListener {
            execute(activity)
        }
        // A missing view also counts as empty here, because a safe call on a null view yields
        // null.
        DeviceSettingHelper.setTextIsShow(textUINotClickable?.getDescText().isNullOrEmpty(), textUINotClickable)

        return textUINotClickable
    }

    override fun execute(activity: Activity) {
    }
}
