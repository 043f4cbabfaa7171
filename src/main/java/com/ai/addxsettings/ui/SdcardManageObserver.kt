/*
 * Handles a LiveData value of Pair(success, data) for SdcardManageActivity. With requestType 0 it
 * handles a device fetch, and any other value passes the pair to handleFormatState.
 */
package com.ai.addxsettings.ui

import androidx.lifecycle.Observer
import com.ai.addx.model.DeviceBean
import kotlin.Pair

class SdcardManageObserver(val activity: SdcardManageActivity, val requestType: Int):Observer<Any?> {
    override fun onChanged(t: Any?) {
        val (success, data) = t as Pair<*, *>
        if (requestType == 0) {
            // The loading dialog is dismissed whatever the result, but the device and UI update
            // only on success with non-null data.
            activity.dismissLoadingDialog()
            // 获取DeviceBean
            if (success as Boolean) {
                data?.let {
                    activity.device = it as DeviceBean
                    activity.updateUi()
                }
            }
        } else {
            SdcardManageActivity.handleFormatState(activity, t)
        }
    }
}
