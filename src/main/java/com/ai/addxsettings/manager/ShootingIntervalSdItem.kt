/*
 * Builds a settings switch row bound to one device attribute and sends each toggle to the device
 * shooting screen's view model. loadUI fills the switch from the attribute's value and disabled
 * flag, then keeps the view in item. On a toggle, the listener first writes the new state into the
 * attribute and then calls execute. execute reads the switch back and sends it under the
 * attribute's name.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceShootActivity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class ShootingIntervalSdItem(private val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask {
    var disabled: Boolean? = null

    var item: CommonSettingItemView? = null

    override fun loadUI(activity: Activity, view: View?): View? {
        val switchUI: CommonSettingItemView? = getSwitchUI(activity, view)
        switchUI?.setContentText(activity.getString(R.string.shooting_interval_sd))
        // The attribute's value must hold a Boolean for this cast to succeed.
        switchUI?.setSwitchCheck(modifiable.value as Boolean)
        switchUI?.setOnCheckedChangeListener { _, isChecked ->
            setValue(isChecked)
            execute(activity)
        }
        disabled = modifiable.disabled
        // Only an explicit true hides the row; a null or false flag leaves it visible.
        if (modifiable.disabled == true) {
            switchUI?.visibility = View.GONE
        }
        item = switchUI
        return switchUI
    }

    override fun execute(activity: Activity) {
        // Nothing is sent until loadUI has stored a view, and the host must be a
        // DeviceShootActivity.
        if (item != null) {
            var check = item!!.isSwitchCheck()
            (activity as DeviceShootActivity).deviceConfigViewModel.updateAttributes(
                modifiable.name,
                check
            )
        }
    }

    fun setValue(boolean: Boolean){
        modifiable.value=boolean
    }
}
