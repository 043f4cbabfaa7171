/*
 * Builds one switch row tied to a single modifiable device attribute and sends its state to the
 * motion-detection activity's view model. loadUI creates the row, sets it from the attribute's
 * Boolean value, stores it in switchItem and makes every toggle call execute. execute reads the
 * row's current check state and calls updateAttributes with the attribute name, so it does nothing
 * until loadUI or setItem has stored a row.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.MotionDetectionV1Activity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class DarkWithoutIvsItem(modifiable: DeviceAttributesResponse.Modifiable) :
    ActivityUiTask {
    private var switchItem: CommonSettingItemView? = null
    private val modifiable: DeviceAttributesResponse.Modifiable = modifiable


    override fun execute(activity: Activity) {
        switchItem?.let {
            val checked = it.isSwitchCheck
            // The cast ties this handler to MotionDetectionV1Activity; any other host activity
            // throws ClassCastException.
            val deviceConfigViewModel = (activity as MotionDetectionV1Activity).deviceConfigViewModel
            deviceConfigViewModel.updateAttributes(modifiable.name, checked)
        }
    }


    override fun loadUI(activity: Activity, view: View?): View? {
        val switchText = getSwitchUI(activity, view)?.apply {
            setContentText(GlobalSwap.string(R.string.Motion_detection_disable_detection_when_dark_switch,activity))
            // The attribute value must be a Boolean, or this cast throws.
            setSwitchCheck(modifiable.value as Boolean)
            // Pushes the new switch state to the view model
            setOnCheckedChangeListener { _, _ ->
                execute(activity)
            }
        }
        // If getSwitchUI returned null, switchItem becomes null and later execute calls do
        // nothing.
        switchItem = switchText
        return switchText
    }

    fun getItem(): CommonSettingItemView? {
        return switchItem
    }

    fun setItem(item: CommonSettingItemView?) {
        switchItem = item
    }



}
