/*
 * Runs when a device's reconnect timer fires. It does nothing if the connection is already
 * connected or was destroyed (manualClose). Otherwise it marks the attempt as an automatic retry
 * and reopens the connection. AP mode calls initSignalConnection directly because
 * createSignalConnection returns at once there.
 */
package com.a4x.player.internal;

import com.belvovia.common.utils.LogUtils;

/* Reconnect task. Re-initializes the signal connection unless it is already
 * CONNECTED or was closed manually. */
final class ReconnectRunnable implements Runnable {
  private static final String TAG = "SignalConnection";

  final ReconnectTimerCallback callback;

  ReconnectRunnable(ReconnectTimerCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    if(callback.listener.connection.state == A4xSignal.SignalConnState.SIGNAL_CONNECTED) {
      return;
    }
    if(callback.listener.connection.manualClose) {
      LogUtils.w(TAG, "SignalStateListener, signal connection reinit, but interrupt");
      return;
    }
    LogUtils.i(TAG, "postDelayed, reinitSignalConnection, this:" + this);
    // The 1 is reported as wsIsAutoRetry in the tracking parameters that initSignalConnection and
    // SignalListener build.
    callback.listener.connection.autoRetry = 1;
    if(callback.listener.connection.apMode) {
      callback.listener.connection.initSignalConnection();
    } else {
      callback.listener.connection.createSignalConnection();
    }
  }
}
