/*
 * Runs a device wakeup off the caller's thread. If the device's signal connection is connected, it
 * joins the live session directly. Otherwise it asks RtcConnection to wake the device and only
 * logs the response.
 */
package com.a4x.player.internal;

final class WakeupThread extends Thread {
  final MediaPlayer2 device;

  WakeupThread(MediaPlayer2 device) {
    this.device = device;
  }

  @Override
  public void run() {
    final MediaPlayer2 device = this.device;
    // The state is an int and is compared with the enum constant's ordinal, so the two must stay
    // in step.
    if (SignalConnection.getSignalConnection(device.deviceId).getState() == A4xSignal.SignalConnState.SIGNAL_CONNECTED.ordinal())
    {
      MediaPlayer2.joinLive(device);
    }
    else
    {
      RtcConnection.instance().wakeupDevice(device.deviceId, new WakeupResponseHandler());
    }

  }

  static final class WakeupResponseHandler implements RtcConnection.ResponseListener {

    @Override
    public void onResponse(int errCode, String res) {
      LiveSdkLogger.d("MediaPlayer", "asyncWakeupDevice errCode:" + errCode + ", res:" + res);
    }
  }
}
