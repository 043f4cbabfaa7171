/*
 * Shows the auto sleep option as a switch row and sends the user's choice to the motion-detection
 * screen's view model. loadUI must run before execute, because it stores the row in item and
 * execute does nothing while item is null.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.MotionDetectionV1Activity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

/**
 * 自动休眠开关
 */
class AutoSleepSwitchCommand(private val modifiable: DeviceAttributesResponse.Modifiable) :
    ActivityUiTask {
    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        item?.let {
            // The state is read from the switch rather than from modifiable.value, so the value
            // sent is the one the user just set.
            val checked = it.isSwitchCheck()
            (activity as MotionDetectionV1Activity).deviceConfigViewModel.updateAttributes(
                modifiable.name,
                checked
            )
        }
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val view = getSwitchUI(activity, parent)
        view?.let {
            it.setContentText(activity.getString(R.string.auto_sleep))
            it.setSwitchCheck(modifiable.value as Boolean)
            it.setOnCheckedChangeListener(CheckedChangeDispatcher(23, this, activity))
        }
        item = view
        return view
    }
}
