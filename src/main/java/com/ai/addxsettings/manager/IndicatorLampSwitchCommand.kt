/*
 * Shows the indicator switch row on LightManageV1Activity and sends its state to the device.
 * loadUI sets the switch from modifiable.value and calls execute on every check change. execute
 * reads the switch and passes it to deviceConfigViewModel.updateAttributes under modifiable.name.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.LightManageV1Activity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

//指示灯
class IndicatorLampSwitchCommand(private val modifiable: DeviceAttributesResponse.Modifiable) :
    ActivityUiTask {

    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        val checked = item?.isSwitchCheck()
        // When item is null, checked is null and nothing is sent.
        checked?.also {
            val manager = (activity as LightManageV1Activity).deviceConfigViewModel
            manager.updateAttributes(modifiable.name, it)
        }
    }

    override fun loadUI(activity: Activity, container: View?): View? {
        item = activity.getSwitchUI(container)
        item?.setContentText(activity.getString(R.string.indicator))
        // modifiable.value must be a Boolean; it is applied before the listener, so loading sends
        // no update.
        item?.setSwitchCheck(modifiable.value as Boolean)
        item?.setOnCheckedChangeListener { _, _ -> execute(activity) }
        return item
    }

}
