/*
 * Passes each AlarmEventListener callback and its device id to the wrapped listener; if that
 * listener is null, every callback does nothing.
 */
package com.ai.addxvideo.addxvideoplay

import com.lorvirio.AlarmTipLayout

class AlarmCallbackForwarder internal constructor(
    private val listener: AlarmTipLayout.AlarmEventListener?
) : AlarmTipLayout.AlarmEventListener {

    override fun onAlarmClick(deviceId: String?) {
        listener?.onAlarmClick(deviceId)
    }

    override fun onCancelAlarmClick(deviceId: String?) {
        listener?.onCancelAlarmClick(deviceId)
    }

    override fun onTimerFinish(deviceId: String?) {
        listener?.onTimerFinish(deviceId)
    }
}
