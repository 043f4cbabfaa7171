/*
 * Receives the native socket's callbacks for one SignalConnection and updates its state, auth flag
 * and tracking. Each event is then passed on to the connection's listeners. Listeners are copied
 * under listenerLock and called after the lock is released. onState sends AUTH on connect,
 * onMsgRecv completes authentication and flushes cached messages, and onClose asks TimerManager
 * whether a reconnect timer exists, which leads to ReconnectTimerCallback and ReconnectRunnable.
 */
package com.a4x.player.internal;

import com.belvovia.common.utils.LogUtils;

import java.util.LinkedList;

/* Routes native signal events to registered A4xSignal.SignalObserver listeners
 * and triggers the reconnect timer on close. */
final class SignalListener implements A4xSignal.SignalObserver {
  private static final String TAG = "SignalConnection";

  final SignalConnection connection;

  SignalListener(SignalConnection connection) {
    this.connection = connection;
  }

  /**
   * Marks the connection closed and unauthenticated, tracks the close code as ws_failed and
   * notifies listeners. It then requests a reconnect, which ReconnectTimerCallback schedules only
   * when no timer for this device exists.
   */
  @Override
  public void onClose(int code) {
    LogUtils.d(TAG, "onClose enter closeCode:" + code);
    SignalConnection conn = connection;
    conn.authenticated = false;
    conn.state = A4xSignal.SignalConnState.SIGNAL_CLOSED;
    RtcTracker.nativeUpdateEventState(conn.deviceSn, "kWsConnectEvent", A4xStationState.WsConnectState.WS_STATE_DISCONNECTED.ordinal());
    A4xEventTracker.TrackSafeRtcProcessParam trackParam = new A4xEventTracker.TrackSafeRtcProcessParam.Builder()
      .wsIsAutoRetry(conn.autoRetry).wsUsage(connection.usage)
      .build();
    A4xEventTracker.nativeUpdateSafeRtcProcessParam(conn.deviceSn, trackParam);
    RtcTracker.nativeTrackSafeRtcConnectProcess(conn.deviceSn, "ws_failed", code);

    LinkedList listClone = null;
    synchronized(conn.listenerLock) {
      listClone = new LinkedList<>(conn.listeners);
    }

    if(!listClone.isEmpty()) {
      int cnt = listClone.size();
      for(int i = 0; i < cnt; i++) {
        A4xSignal.SignalObserver listener = (A4xSignal.SignalObserver)listClone.get(i);
        if(listener != null) {
          listener.onClose(code);
        }
      }
    }

    TimerManager.instance().checkIfExist(conn.reconnectTimerName, new ReconnectTimerCallback(this));
    LogUtils.d(TAG, "onClose done");
  }

  /**
   * Tracking only: it records the native step state, reason and code, and listeners are not told.
   */
  @Override
  public void onConnecting(int i, String s, int i1) {
    LogUtils.d(TAG, "onConnecting enter, state:" + i +", reason:"+s + ", code:"+i1);
    SignalConnection conn = connection;
    A4xEventTracker.TrackSafeRtcProcessParam trackParam = new A4xEventTracker.TrackSafeRtcProcessParam.Builder()
      .wsState(i)
      .wsReason(s)
      .build();
    A4xEventTracker.nativeUpdateSafeRtcProcessParam(conn.deviceSn, trackParam);
    RtcTracker.nativeTrackSafeRtcConnectProcess(conn.deviceSn, "ws_step", i1);
  }

  /**
   * Until the connection is authenticated, each message is parsed to find the AUTH_RESPONSE, and a
   * message that fails to parse is dropped without reaching listeners. Every other message, the
   * AUTH_RESPONSE included, is passed to listeners unchanged.
   */
  @Override
  public void onMsgRecv(byte[] msg, int len, boolean skipAuthenticationCheck) {
    LogUtils.d(TAG, "onMsgRecv len:" + len + ", observer.size:" + connection.listeners.size());
    SignalConnection conn = connection;
    LinkedList listClone = null;
    synchronized(conn.listenerLock) {
      listClone = new LinkedList<>(conn.listeners);
      if(!skipAuthenticationCheck && !conn.authenticated) {
        CommonEntry.SignalMsg signalMsg = new CommonEntry.SignalMsg();
        int parseCode = signalMsg.parse(msg, len);
        if(parseCode != 0) {
          LogUtils.e(TAG, "onMsgRecv parse failed");
          return;
        }
        String realMsgType = signalMsg.realMsgType;
        boolean isAuthMsg = realMsgType.equals("AUTH_RESPONSE");
        if(isAuthMsg) {
          // Code 0 authenticates the connection and flushes the cache, 401 clears the device's
          // cached ticket data, and any other code leaves authenticated false.
          if(signalMsg.code == 0) {
            conn.authenticated = true;
          }
          RtcTracker.nativeUpdateEventState(connection.deviceSn, "kWsAuthResultEvent",
          signalMsg.code == 0 ? A4xStationState.WsAuthResult.WS_AUTH_SUCCESS.ordinal()
            : A4xStationState.WsAuthResult.WS_AUTH_FAILED.ordinal());
          RtcTracker.nativeTrackSafeRtcConnectProcess(conn.deviceSn, "ws_auth", signalMsg.code);
          if(signalMsg.code == 401) {
            LogUtils.e(TAG, "AUTH_RESPONSE return 401");
            WebRTCTicketInfo.getTicket(connection.deviceSn).cleanCacheData(conn.deviceSn);
          } else if(signalMsg.code == 0) {
            SignalConnection.flushCachedMessages(connection);
          }
        }
      }
    }

    if(!listClone.isEmpty()) {
      int cnt = listClone.size();
      for(int i = 0; i < cnt; i++) {
        A4xSignal.SignalObserver listener = (A4xSignal.SignalObserver)listClone.get(i);
        if(listener != null) {
          listener.onMsgRecv(msg, len, skipAuthenticationCheck);
        } else {
          LogUtils.w(TAG, "onMsgRecv observer is null");
        }
      }
    }
    LogUtils.d(TAG, "onMsgRecv done");
  }

  /**
   * Maps the native code to state and acts on CONNECTED and CLOSED; listeners receive the raw code
   * i, not the mapped value.
   */
  @Override
  public void onState(int i) {
    LogUtils.d(TAG, "onState state:" + i);
    SignalConnection conn = connection;
    conn.state = SignalConnection.stateFromInt(i);

    LinkedList listClone = null;
    synchronized(conn.listenerLock) {
      listClone = new LinkedList<>(conn.listeners);
      A4xSignal.SignalConnState newState = A4xSignal.SignalConnState.values()[i];
      switch(conn.state) {
        case SIGNAL_CONNECTED:
        A4xEventTracker.TrackSafeRtcProcessParam trackParam = new A4xEventTracker.TrackSafeRtcProcessParam.Builder()
          .wsIsAutoRetry(conn.autoRetry).wsUsage(connection.usage)
          .build();
          A4xEventTracker.nativeUpdateSafeRtcProcessParam(connection.deviceSn, trackParam);
          RtcTracker.nativeTrackSafeRtcConnectProcess(connection.deviceSn, "ws_connected", 0);
          RtcTracker.nativeUpdateEventState(connection.deviceSn, "kWsConnectEvent", A4xStationState.WsConnectState.WS_STATE_CONNECTED.ordinal());
          // In AP mode sendAuth sets authenticated at once, so the check below flushes the cache
          // now. Otherwise authenticated is still false, and the flush waits for the AUTH_RESPONSE
          // in onMsgRecv.
          SignalConnection.sendAuth(conn);
          break;
        case SIGNAL_CLOSED:
          conn.authenticated = false;
          break;
      }

      if(conn.state == A4xSignal.SignalConnState.SIGNAL_CONNECTED && conn.authenticated) {
        SignalConnection.flushCachedMessages(conn);
      }
    }

    if(!listClone.isEmpty()) {
      int cnt = listClone.size();
      for(int i2 = 0; i2 < cnt; i2++) {
        A4xSignal.SignalObserver listener = (A4xSignal.SignalObserver)listClone.get(i2);
        if(listener != null) {
          listener.onState(i);
        }
      }
    }
  }
}
