/*
 * Shows a switch row for one device attribute and writes its state back through the shoot screen's
 * config view model. loadUI runs first: it builds the row, picks the label by whether cloud
 * storage applies, seeds the switch from the attribute and keeps the row in item for execute to
 * read.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceShootActivity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

/**
 * 拍摄间隔开关
 */
internal class PirCooldownSwitchItem(
    private val modifiable: DeviceAttributesResponse.Modifiable,
    private val cloud: Boolean
) : ActivityUiTask {

    var item: CommonSettingItemView? = null
    var disabled:Boolean? = null

    override fun execute(activity: Activity) {
        item?.let {
            val state: Boolean = it.isSwitchCheck()
            // The cast assumes the caller is DeviceShootActivity, and any other activity throws.
            val deviceTimeLapseActivity = activity as DeviceShootActivity
            deviceTimeLapseActivity.deviceConfigViewModel.updateAttributes(modifiable.name, state)
        }
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val item: CommonSettingItemView? = activity.getSwitchUI(view)
        if (cloud) {  //判断是否是云存
            item?.setContentText(activity.getString(R.string.shooting_interval_cloud))
        } else {
            item?.setContentText(activity.getString(R.string.shooting_interval))
        }
        item?.setSwitchCheck(modifiable.value as Boolean)
        item?.setOnCheckedChangeListener(CheckedChangeDispatcher(22, this, activity))
        disabled = modifiable.disabled
        // A disabled attribute keeps its row but hides it, so execute can still read the switch.
        if (modifiable.disabled) item?.setVisibility(View.GONE)

        this.item = item
        return item
    }

    fun setValue(value: Boolean) {
        this.modifiable.value = value
    }
}
