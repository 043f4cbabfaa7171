/*
 * RxBus callback that resets the PIR notification message count on every event, whatever Boolean
 * value arrives.
 */
package com.ai.guard.vicohome.modules

import com.blankj.rxbus.RxBus
import com.ai.guard.vicohome.notification.PirNotificationManager

class ResetMsgCountCallback : RxBus.Callback<Boolean>() {
    override fun onEvent(value: Boolean) {
        PirNotificationManager.getInstance().resetMsgCount()
    }
}
