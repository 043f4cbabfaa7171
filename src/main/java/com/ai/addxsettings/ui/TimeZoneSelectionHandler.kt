/*
 * Handles two separate callbacks: any result callback is logged and posts a
 * device-home-info-changed event on RxBus, and a time-zone list click moves the single selection
 * to the tapped row.
 */
package com.ai.addxsettings.ui

import android.view.View
import com.belvovia.common.ActionResult
import com.belvovia.common.ResultListener
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxsettings.adapter.SelectTimeZoneAdapter
import com.blankj.rxbus.RxBus
import com.ai.addx.model.MultiItemTimeZone

class TimeZoneSelectionHandler : ResultListener, BaseQuickAdapter.OnItemClickListener {
    override fun onCallback(result: ActionResult) {
        LogUtils.d(
            "DeviceBaseInfoActivity",
            "flutter_select_home_page PageCloseListener callback"
        )
        RxBus.getDefault().post(true, "event_device_home_info_change")
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = (adapter as SelectTimeZoneAdapter).data
        val multiItemTimeZone = data[position] as MultiItemTimeZone
        // Rows of itemType 1 can't be selected, so tapping one changes nothing.
        if (multiItemTimeZone.itemType != 1) {
            // Every row is reset, so only the tapped one stays selected. For example, tapping
            // position 3 clears all others.
            for (i in data.indices) {
                val multiItemTimeZone2 = data[i] as MultiItemTimeZone
                multiItemTimeZone2.setSelected(i == position)
            }
            adapter.notifyDataSetChanged()
        }
    }
}
