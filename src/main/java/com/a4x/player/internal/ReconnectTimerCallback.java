/*
 * Receives TimerManager's answer on whether this device's reconnect timer already exists. If it
 * does not, it schedules a ReconnectRunnable under reconnectTimerName after reconnectIntervalMs
 * (5000 ms, or 100 ms in AP mode). A close while a retry is pending therefore does not schedule a
 * second one.
 */
package com.a4x.player.internal;

import com.belvovia.common.utils.LogUtils;

import java.util.concurrent.TimeUnit;

/* Receives whether the reconnect timer already exists and schedules the
 * reconnect if it does not. */
final class ReconnectTimerCallback implements TimerManager.ExistListener {
  private static final String TAG = "SignalConnection";

  final SignalListener listener;

  ReconnectTimerCallback(SignalListener listener) {
    this.listener = listener;
  }

  @Override
  public void onExist(boolean exist) {
    LogUtils.d(TAG, "checkIfExist mSignalReconnectTimerName exist:" + exist);
    if(exist) {
      LogUtils.w(TAG, "signal reconnect timer have exist");
      return;
    }

    TimerManager.instance().schedule(this.listener.connection.reconnectTimerName, new ReconnectRunnable(this), this.listener.connection.reconnectIntervalMs, TimeUnit.MILLISECONDS);
  }
}
