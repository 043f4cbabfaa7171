/*
 * Forwards LiveData values to a handler chosen by kind, casting both owner and data to what that
 * handler takes. Generic casts such as Pair<Int, Int> check only the outer class at runtime, so
 * wrong element types surface later inside the handler. Any kind other than 0 to 4 is treated as
 * an attachment count for the messaging InputBox.
 */
package com.ai.addxsettings.ui.fragment

import android.util.Pair

import androidx.lifecycle.Observer

import com.ai.addx.model.DeviceBean
import com.ai.feedbackui.ui.ScanQrCodeActivity
import com.ai.guard.vicohome.modules.home.selectCountry.SelectRegionActivity
import com.ai.guard.vicohome.modules.mine.device.list.DeviceManagerFragment

import zendesk.classic.messaging.ui.InputBox

class LiveDataObserver(
    private val owner: Any,
    private val kind: Int,
) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> SleepTimeSettingFragment.updateSettings(owner as SleepTimeSettingFragment, data as Pair<Int, Int>)
            1 -> ScanQrCodeActivity.onCodesChanged(owner as ScanQrCodeActivity, data as MutableList<String>)
            2 -> DeviceManagerFragment.updateDeviceList(owner as DeviceManagerFragment, data as Pair<Int, List<DeviceBean>>)
            // Kind 3 lets any function act as owner, and it receives the value unchanged, null
            // included.
            3 -> (owner as (Any?) -> Unit).invoke(data)
            4 -> SelectRegionActivity.handleCountryListState(
                owner as SelectRegionActivity,
                data as Pair<Set<String>, MutableSet<String>>,
            )
            else -> (owner as InputBox).setAttachmentsCount(data as Int)
        }
    }
}
