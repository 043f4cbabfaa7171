/*
 * Handles LiveData emissions for a DeviceBaseInfoActivity, choosing what to do by the tab index
 * fixed at construction. For tab 0 the value is a Pair whose first flag marks a successful load
 * and whose second is the new DeviceBean. On success the bean replaces activity.device and the UI
 * is redrawn. For admins, OTA status polling then starts when the bean or GlobalViewHelper reports
 * a firmware update in progress. Tab 1 goes to handleLoadState and every other index to
 * handleOtaState.
 */
package com.ai.addxsettings.ui

import androidx.lifecycle.Observer
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.view.refreshview.AddxPullToRefreshScollView
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.GlobalViewHelper

class DeviceInfoObserver(val activity: DeviceBaseInfoActivity, val tabIndex: Int) :
    Observer<Any> {
    override fun onChanged(value: Any) {
        val raw = value as Pair<Boolean, Any?>
        when (tabIndex) {
            0 -> {
                if (raw.first) {
                    activity.device = raw.second!! as DeviceBean
                    activity.updateUi()
                    if (activity.device.isAdmin) {
                        //获取升级状态
                        if (activity.device.isFirmwareUpdateing) {
                            //开始获取更新状态
                            activity.deviceConfigViewModel.startCheckOtaStatueTask(
                                activity.device.serialNumber ?: ""
                            )
                        } else if (GlobalViewHelper.getInstance().isFireUpdating(
                                activity.device.serialNumber ?: ""
                            )
                        ) {
                            activity.deviceConfigViewModel.startCheckOtaStatueTask(
                                activity.device.serialNumber ?: ""
                            )
                        }
                    }
                }
                // Runs after success and failure alike, so the pull-to-refresh always ends; the ?.
                // skips it when the layout has no such view.
                val refreshScollView =
                    activity.findViewById<AddxPullToRefreshScollView>(R.id.refresh_scroll_view)
                refreshScollView?.onRefreshComplete()
            }

            1 -> {
                DeviceBaseInfoActivity.handleLoadState(activity, raw)
            }
            else -> {
                DeviceBaseInfoActivity.handleOtaState(activity, raw)
            }
        }
    }
}
