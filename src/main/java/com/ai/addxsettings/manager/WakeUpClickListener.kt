/*
 * For action 0 the helper shows a wake-up dialog; any other action wakes and loads the device
 * directly.
 */
package com.ai.addxsettings.manager

import android.view.View

/**
 * 唤醒点击监听
 * */
class WakeUpClickListener(val owner: DeviceSettingHelper, val text: String?, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> owner.showWakeUpDialog(text)
            else -> DeviceSettingHelper.wakeUpAndLoadDevice(owner, text)
        }
    }
}
