package com.lorvirio

import android.os.CountDownTimer

/**
 * Counts a delayed alarm down on its tip, once a second; when it runs out the listener hears it
 * and the tip shows the alarm as going on.
 */
class AlarmCountDownTimer(private val layout: AlarmTipLayout, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        // Rounded up, so 9400 ms left shows 10.
        layout.updateAlarmTipText(layout.formatCountDownText((millisUntilFinished + 999) / 1000))
    }

    override fun onFinish() {
        layout.listener?.onTimerFinish(layout.alarmId)
        layout.showAlarming()
    }
}
