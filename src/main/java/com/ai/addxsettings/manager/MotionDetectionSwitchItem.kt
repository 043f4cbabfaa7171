/*
 * Shows the motion-detection switch with a description and sends toggles on to
 * MotionDetectionV1Activity. loadUI builds a switch row and picks one of two description resources
 * depending on AppFuntionHelper.isKIWIBIT(). It fills the description with the device category,
 * sets the starting state from the attribute value and attaches a CheckedChangeDispatcher. execute
 * reads the switch's current state and asks the activity to show the turn-off detection dialog
 * with it.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.MotionDetectionV1Activity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getSwitchWithDesUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class MotionDetectionSwitchItem(private val item: DeviceAttributesResponse.Modifiable) :
    ActivityUiTask {

    private var _item: SettingItemView? = null

    fun getItem(): SettingItemView? {
        return _item
    }

    fun setItem(item: SettingItemView?) {
        _item = item
    }

    /**
     * Does nothing until loadUI has stored the row; the cast requires a MotionDetectionV1Activity.
     */
    override fun execute(activity: Activity) {
        _item?.also { item ->
            val target = item.isSwitchCheck()
            (activity as MotionDetectionV1Activity).showTurnOffDetectionDialog(
                this.item,
                target,
            )
        }
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val ui = getSwitchWithDesUI(activity, parent)

        ui?.setContentText(activity.getString(R.string.motion_detection))
        // Both branches insert the same category from DeviceAttributes.INSTANCE; only the string
        // resource differs.
        ui?.setSubContentText(
            if (AppFuntionHelper.isKIWIBIT()) GlobalSwap
                .resConfig(R.string.b_page_motion_detection_decs1)
                .configWith(DeviceUtil.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory)) else
                GlobalSwap.resConfig(R.string.motion_detection_des)
                    .configWith(DeviceUtil.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory))
        )
        // The cast throws if the attribute value is not a Boolean.
        ui?.setSwitchCheck(item.value as Boolean)
        // The listener is attached after the starting state is set, so that state is in place
        // before any listener exists.
        ui?.setOnCheckedChangeListener(CheckedChangeDispatcher(11, this, activity))

        _item = ui

        return ui
    }
}
