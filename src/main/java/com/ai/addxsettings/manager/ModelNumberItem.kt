/*
 * Shows a read-only row whose description is the model number string s passed to the constructor.
 * The title comes from a string resource configured with the device's category. A tap calls the
 * empty execute.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUINotClickable

/**
 * 设备型号
 */
class ModelNumberItem constructor(var s: String) : ActivityUiTask {

    override fun loadUI(activity: Activity, view: View?): View? {
        val textUINotClickable: CommonSettingItemView? = getTextUINotClickable(activity, view)
        textUINotClickable?.setContentText(
            GlobalSwap
                .resConfig(R.string.model_number)
                .configWith(DeviceUtil.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory))
        )
        textUINotClickable?.setDescText(
            s
        )

        textUINotClickable?.setOnClickListener {
            execute(activity)
        }
        // As with the other info rows, whether the text is null or empty is what goes to
        // setTextIsShow, so an empty s reaches it as true.
        DeviceSettingHelper.setTextIsShow(textUINotClickable?.getDescText().isNullOrEmpty(), textUINotClickable)

        return textUINotClickable
    }

    override fun execute(activity: Activity) {
    }
}
