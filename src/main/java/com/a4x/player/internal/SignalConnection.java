/*
 * Keeps one websocket signal connection per device serial around a native A4xSignal handle.
 * createSignalConnection fetches a WebRTC ticket, then calls initSignalConnection, which closes
 * any old handle and calls init and connect. The native side reports back through SignalListener,
 * which updates state, sends AUTH on connect and flushes cached messages once an AUTH_RESPONSE
 * succeeds. Messages given to sendWhenConnected wait in cachedMessages until then. In AP mode the
 * ticket step and the AUTH message are skipped, and init targets the address from setAPMode.
 * listenerLock guards both the listener list and the native handle; cacheLock guards the cache.
 */
package com.a4x.player.internal;

import com.belvovia.common.utils.LogUtils;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.safertc.SafeRtcManager;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/* Per-device websocket signal connection around the native A4xSignal handle.
 * Handles auth, caches messages until the connection is authenticated and
 * schedules reconnects through TimerManager. */
public final class SignalConnection implements com.a4x.player.SignalConnection {
  private static final String TAG = "SignalConnection";

  /**
   * Registry keyed by device serial, read and written only under connectionMapLock, so two callers
   * asking for the same serial get the same instance.
   */
  private static HashMap connectionMap = new HashMap<>();
  private static final Object connectionMapLock = new Object();
  public String deviceSn;
  /**
   * Native handle, 0 when none exists. It is written only under listenerLock, by init and close,
   * and connect and send return -1 while it is 0.
   */
  private long nativeHandle = 0;
  /**
   * Observers notified by SignalListener; they are compared by identity, so the same object is
   * held at most once.
   */
  LinkedList listeners = new LinkedList<>();
  final Object listenerLock = new Object();
  /**
   * Set true by an AUTH_RESPONSE with code 0, or at once in AP mode, and reset by close and by the
   * listener's close events. It gates sendWhenConnected and flushCachedMessages.
   */
  public boolean authenticated = false;
  /**
   * Taken with tryLock in initSignalConnection, so an overlapping call returns instead of waiting.
   */
  private final ReentrantLock initLock = new ReentrantLock();
  private LinkedList cachedMessages = new LinkedList<>();
  private final Object cacheLock = new Object();
  /**
   * Written here and by SignalListener from native callbacks; CONNECTING stops a second create or
   * init from starting.
   */
  A4xSignal.SignalConnState state = A4xSignal.SignalConnState.SIGNAL_IDLE;
  /**
   * Set by destroy and cleared by createSignalConnection; while it is true, initSignalConnection
   * and ReconnectRunnable do nothing.
   */
  public boolean manualClose = false;
  public boolean apMode = false;
  public String apAddress;
  public String reconnectTimerName;
  /**
   * Delay before the retry that ReconnectTimerCallback schedules.
   */
  int reconnectIntervalMs = 5000;
  /**
   * Used only in AP mode; the non-AP path connects to the ticket's signalPort instead.
   */
  public int port;
  private  A4xSignal.SignalObserver signalObserver = new SignalListener(this);
  /**
   * True from the start of createSignalConnection until its ticket callback runs, so calls made in
   * between return early.
   */
  private boolean creating = false;
  /**
   * A 0 or 1 flag for tracking: ReconnectRunnable sets 1 and destroy sets 0.
   */
  public int autoRetry = 0;
  public int usage = 0;

  /**
   * Message held back by sendWhenConnected. An expireSeconds of -1 means it never expires, and
   * createTime is wall-clock milliseconds.
   */
  public static final class CachedMessage {
    public byte[] data;
    public boolean withAuth;
    public int expireSeconds;
    public long createTime;
    public CachedMessage(byte[] data, boolean withAuth, int expireSeconds) {
      this.data = data;
      this.withAuth = withAuth;
      this.expireSeconds = expireSeconds;
      this.createTime = System.currentTimeMillis();
    }
  }

  /**
   * Sends the AUTH request and is called from SignalListener.onState on CONNECTED. In the normal
   * path it does not set authenticated; that waits for an AUTH_RESPONSE with code 0 in
   * SignalListener.onMsgRecv. AP mode needs no AUTH message and is marked authenticated at once.
   */
  static void sendAuth(SignalConnection conn) {
    if(conn.authenticated) {
      LogUtils.w(TAG, "authSignal have auth");
      return;
    }

    if(conn.apMode) {
      conn.authenticated = true;
      return;
    }

    // The payload carries the access token and id from the device's WebRTC ticket, plus linkToken
    // when SafeRtcManager has one. It goes out with withAuth false while authenticated is still
    // false, which send allows.
    JSONObject j = new JSONObject();
    try {
      j.put("method", "AUTH");
      String linkToken = SafeRtcManager.instance().getBxStationLinkToken(conn.deviceSn);
      if(linkToken != null) {
        j.put("linkToken", linkToken);
      }
      WebRTCTicketInfo wsTicket = WebRTCTicketInfo.getTicket(conn.deviceSn);
      j.put("accessToken", wsTicket.mData.accessToken);
      j.put("id", wsTicket.mData.id);
      j.put("clientType", "app");
      j.put("status", "normal");
      String msg = j.toString();
      LogUtils.i(TAG, "authSignal, payload length="+msg.length());
      int ret = conn.send(msg.getBytes(), msg.length(), false);
      if(ret != 0) {
        LogUtils.e(TAG, "send signal auth failed");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LogUtils.i(TAG, "authSignal done");
  }

  /**
   * Sends and empties the cache once the connection is authenticated. Each entry is removed
   * whether it was sent, failed, or was skipped because nativeHandle is 0, and expired entries are
   * dropped unsent. SignalListener calls it while holding listenerLock, so the lock order is
   * listenerLock then cacheLock, and send re-enters listenerLock on the same thread.
   */
  static void flushCachedMessages(SignalConnection conn) {
    if(!conn.authenticated || conn.cachedMessages.size() == 0) {
      LogUtils.w(TAG, "not auth or cache msg queue is empty");
      return;
    }
    
    synchronized(conn.cacheLock) {
      Iterator it = conn.cachedMessages.iterator();
      while(it.hasNext()) {
        CachedMessage msg = (CachedMessage)it.next();
        // Example: with expireSeconds 10 and a createTime 12000 ms ago, 12000 > 10000, so the
        // entry is dropped; at 9000 ms it would be sent. An expireSeconds of -1 skips this check.
        if(msg.expireSeconds != -1 && System.currentTimeMillis() - msg.createTime > msg.expireSeconds * 1000) {
          LogUtils.e(TAG, "the message have expired to send");
          it.remove();
          continue;
        }

        if(conn.nativeHandle != 0) {
          LogUtils.w(TAG, "===>TEST send cached message");
          int ret = conn.send(msg.data, msg.data.length, msg.withAuth);
          if(ret != 0) {
            LogUtils.e(TAG, "send failed");
          }
          
        }
        it.remove();
      }
    }
    
  }

  /**
   * Returns the existing connection for the serial, or creates and registers a new one. The
   * reconnect timer name is built from the serial, so each device has its own timer.
   */
  public static SignalConnection getSignalConnection(String deviceSn) {
    synchronized(connectionMapLock) {
      if(connectionMap.containsKey(deviceSn)) {
        LogUtils.w(TAG, "have exist websocket connection sn:" + deviceSn);
        return (SignalConnection)connectionMap.get(deviceSn);
      }

      SignalConnection conn = new SignalConnection();
      conn.deviceSn = deviceSn;
      conn.reconnectTimerName = "signalReconnect-" + deviceSn;
      connectionMap.put(deviceSn, conn);
      return conn;
    }
  }

  /**
   * Maps native state codes to enum values; code 2 and any unknown code fall back to SIGNAL_IDLE.
   */
  public static A4xSignal.SignalConnState stateFromInt(int state) {
    switch (state) {
      case 0:
        return A4xSignal.SignalConnState.SIGNAL_IDLE;
      case 1:
        return A4xSignal.SignalConnState.SIGNAL_CONNECTING;
      case 3:
        return A4xSignal.SignalConnState.SIGNAL_CONNECTED;
      case 4:
        return A4xSignal.SignalConnState.SIGNAL_DISCONNECT;
      case 5:
        return A4xSignal.SignalConnState.SIGNAL_RECONNECTING;
      case 6:
        return A4xSignal.SignalConnState.SIGNAL_RELEASING;
      case 7:
        return A4xSignal.SignalConnState.SIGNAL_CLOSED;
    }
    return A4xSignal.SignalConnState.SIGNAL_IDLE;
  }

  /**
   * A listener that joins after the connection is up gets CONNECTED replayed at once. It is then
   * registered unless the same object is already present, and the replay happens even for a
   * duplicate.
   */
  @Override
  public void addListener(A4xSignal.SignalObserver listener) {
    LogUtils.d(TAG, "addListener listener:" + listener +", size:" + listeners.size());
    if(state == A4xSignal.SignalConnState.SIGNAL_CONNECTED) {
      listener.onState(A4xSignal.SignalConnState.SIGNAL_CONNECTED.ordinal());
    }

    synchronized(listenerLock) {
      for(Object l : listeners){
        if(l == listener) {
          return;
        }
      }
      listeners.add(listener);
    }
  }

  /**
   * Runs initSignalConnection on a new thread; the ticket callback uses this when the ticket came
   * from cache.
   */
  public void asyncInitSignalConnection() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        initSignalConnection();
      }
    }).start();
  }

  /**
   * Releases the native handle and resets state to SIGNAL_IDLE and authenticated to false; with no
   * handle it only logs. A close during CONNECTING is also tracked as a failed websocket attempt
   * with the address-changed error code.
   */
  @Override
  public void close() {
    LogUtils.d(TAG, "close enter");
    if(state == A4xSignal.SignalConnState.SIGNAL_CONNECTING) {
      LogUtils.e(TAG, "close signal for some reason when state is kSignalStateConnecting");
      RtcTracker.nativeTrackSafeRtcConnectProcess(deviceSn, "ws_failed", CommonEntry.SafeRtcSpecialErrorCode.ERROR_WS_ADDR_CHANGED.value);
    }

    if(nativeHandle != 0) {
      LogUtils.w(TAG, "SignalConnection close, mNative="+nativeHandle);
      synchronized(listenerLock) {
        // Checked again under the lock because another thread may have closed the handle after the
        // first check.
        if(nativeHandle != 0) {
          A4xSignal.close(nativeHandle);
        }
        nativeHandle = 0;
      }

      state = A4xSignal.SignalConnState.SIGNAL_IDLE;
      authenticated = false;
      RtcTracker.nativeTrackSafeRtcConnectProcess(deviceSn, "ws_close", 0);
      RtcTracker.nativeUpdateEventState(deviceSn, "kWsConnectEvent", A4xStationState.WsConnectState.WS_STATE_DISCONNECTED.ordinal());
      LogUtils.w(TAG, "SignalConnection close done");
    } else {
      LogUtils.e(TAG, "SignalConnection have closed, mNative=" + nativeHandle);
    }
  }

  /**
   * Starts the native connect on the current handle; it returns -1 when there is no handle, else
   * the native result.
   */
  @Override
  public int connect() {
    LogUtils.d(TAG, "connect enter");
    synchronized(listenerLock) {
      if(nativeHandle == 0) {
        LogUtils.w(TAG, "signal connection have destoryed");
        return -1;
      }
      int ret = A4xSignal.connect(nativeHandle);
      if(ret != 0) {
        LogUtils.e(TAG, "connect failed");
      }
      LogUtils.d(TAG, "connect done");
      return ret;
    }
  }

  /**
   * Entry point for non-AP connections: it fetches the WebRTC ticket and starts init from the
   * ticket callback. It returns early in AP mode, while a ticket request is pending, or while
   * connecting.
   */
  @Override
  public void createSignalConnection() {
    LogUtils.d(TAG, "createSignalConnection state:" + state);
    if(apMode) {
      return;
    }

    if(creating) {
      LogUtils.w(TAG, "createSignalConnection is already creating");
      return;
    }

    if(state == A4xSignal.SignalConnState.SIGNAL_CONNECTING) {
      return;
    }
    creating = true;
    // Clearing manualClose lets a destroyed connection be opened again and re-enables retries in
    // ReconnectRunnable.
    manualClose = false;

    A4xStationState.nativeInit(deviceSn);
    RtcTracker.nativeUpdateEventState(deviceSn, "kWsConnectEvent", state.ordinal());
    // Device model, firmware and type (hub for a station, camera otherwise) go into the common
    // tracking parameters before connecting.
    A4xCommonEntity.DeviceSupport devSupport = com.a4x.player.A4xPlayerManager.instance().getDeviceSupport(deviceSn);
    A4xCommonEntity.A4xDevPlayerType devPlayerType = A4xCommonEntity.A4xDevPlayerType.fromInt(devSupport.deviceType);
    String devType = (devPlayerType == A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_STATION ? "hub" : "camera");
    A4xEventTracker.TrackPointCommonParam commonParam = new A4xEventTracker.TrackPointCommonParam.Builder()
      .devModel(devSupport.originalModel).devFirmwareVersion(devSupport.firmwareVersion)
      .devType(devType).devSN(deviceSn)
      .connectionId(RtcTracker.instance().getConnectionId(deviceSn)).build();
    A4xEventTracker.nativeUpdateCommonParam(deviceSn, commonParam);
    WebRTCTicketInfo rtcTicket = WebRTCTicketInfo.getTicket(deviceSn);
    rtcTicket.getWebRTCTicket(new WebRTCTicketInfo.TicketCompleteListener() {
      @Override
      public void onComplete(int code, boolean useCached, boolean wsNeedReconnect, boolean rtcConnectionCreate) {
        LogUtils.d(TAG, "getWebRTCTicket errCode:"+code+", useCached:"+useCached+", wsNeedReconnect:"+wsNeedReconnect+", rtcConnectionCreate:"+rtcConnectionCreate);
        creating = false;

        // The ticket result asks for the socket to be rebuilt, so the old handle is closed before
        // the new init.
        if(wsNeedReconnect) {
          LogUtils.w(TAG, "getWebRTCTicket onComplete wsNeedReconnect is true");
          close();
        }

        // A failed fetch with no cached ticket stops here; creating is already cleared, so a later
        // call can try again.
        if(code != 0 && !useCached) {
          LogUtils.e(TAG, "getWebRTCTicket onComplete errCode:"+code+", useCached:"+useCached);
          return;
        }

        // A cached ticket starts init on a new thread; a fresh ticket runs init on the callback
        // thread.
        if(useCached) {
          asyncInitSignalConnection();
        } else {
          initSignalConnection();
        }
      }
    });
  }

  /**
   * Permanent shutdown: manualClose stops initSignalConnection and ReconnectRunnable, and clearing
   * the cache keeps queued messages from going out on a later connect.
   */
  @Override
  public void destroy() {
    manualClose = true;
    autoRetry = 0;
    close();
    synchronized(cacheLock) {
      cachedMessages.clear();
    }
  }

  @Override
  public int getState() {
    return this.state.ordinal();
  }

  /**
   * Creates the native handle and attaches signalObserver, a SignalListener, to it. It returns 0
   * on success and -1 when the native init returns 0. A handle already held is overwritten;
   * initSignalConnection calls close before calling this.
   */
  @Override
  public int init(String hostOrIp, String host, int port, String path, int useTls) {
    synchronized(listenerLock) {
      nativeHandle = A4xSignal.init(hostOrIp, host, port, path, useTls);
      if(nativeHandle == 0) {
        LogUtils.e(TAG, "SignalConnection, init failed");
        return -1;
      }

      if(nativeHandle != 0) {
        A4xSignal.setListener(nativeHandle, signalObserver);
      }
      return 0;
    }
  }

  @Override
  protected final void finalize() throws Throwable {
  }

  /**
   * Builds and connects a new native socket, and a concurrent call fails tryLock and returns at
   * once. It also returns without acting when destroyed, when already connecting or connected, or,
   * outside AP mode, when the ticket has no signal server.
   */
  public void initSignalConnection() {
    LogUtils.i(TAG, "===>TEST initSignalConnection enter this:" + this);
    WebRTCTicketInfo wsTicket = WebRTCTicketInfo.getTicket(deviceSn);
    if (!initLock.tryLock()) {
      LogUtils.w(TAG, "initSignalConnection have lock this:" + this);
      return;
    }

    try {
      if(manualClose) {
        LogUtils.w(TAG, "initSignalConnection mManualClose is true");
        return;
      }

      LogUtils.i(TAG, "initSignalConnection, signal state=" + state);
      if(state == A4xSignal.SignalConnState.SIGNAL_CONNECTING) {
        LogUtils.w(TAG, "initSignalConnection, connection state:SIGNAL_CONNECTING, so return");
        return;
      }
  
      if(state == A4xSignal.SignalConnState.SIGNAL_CONNECTED) {
        LogUtils.w(TAG, "initSignalConnection, websocket have connected");
        return;
      }
  
      if(!apMode && (wsTicket.mData == null || wsTicket.mData.signalServer == null || wsTicket.mData.signalServer.length() == 0)) {
        LogUtils.e(TAG, "initSignalConnection, ticketInfo is null or signalServer is null");
        return;
      }
  
      // Any old handle is released first, and state then reads CLOSED rather than the IDLE that
      // close leaves.
      if(state != A4xSignal.SignalConnState.SIGNAL_CONNECTED) {
        LogUtils.w(TAG, "initSignalConnection close first, mState:" + state);
        close();
        state = A4xSignal.SignalConnState.SIGNAL_CLOSED;
      }
  
      // Cancels a pending retry so it cannot start another init after this one.
      TimerManager.instance().cancel(reconnectTimerName);
      A4xEventTracker.TrackSafeRtcProcessParam trackParam = new A4xEventTracker.TrackSafeRtcProcessParam.Builder()
        .wsHost(wsTicket.mData.signalServer)
        .wsAddr(wsTicket.mData.signalServerIpAddress)
        .wsUsage(usage)
        .wsIsAutoRetry(autoRetry)
        .build();
      A4xEventTracker.nativeUpdateSafeRtcProcessParam(deviceSn, trackParam);
      RtcTracker.nativeTrackSafeRtcConnectProcess(deviceSn, "ws_start", 0);
      if(apMode) {
        LogUtils.d(TAG, "initSignalConnection, AP mode websocket addr=" + apAddress + ", state=" + state);
        if(apAddress == null) {
          return;
        }

        // AP path: connects to apAddress on the port set by setAPMode, with path /websocket and
        // useTls 1.
        int ret = init(apAddress, "ap.device.example", port, "/websocket", 1);
        if (0 != ret) {
          LogUtils.e(TAG, "mSignalConnection.init failed");
          return;
        }
        state = A4xSignal.SignalConnState.SIGNAL_CONNECTING;
  
        ret = connect();
        if (0 != ret) {
          LogUtils.e(TAG, "initSignalConnection failed");
        }
  
        return;
      }

      RtcTracker.nativeUpdateEventState(deviceSn, "kWsConnectEvent", A4xStationState.WsConnectState.WS_STATE_CONNECTING.ordinal());
      URI uri = URI.create(wsTicket.mData.signalServer);
      String host = uri.getHost();
      int port = wsTicket.mData.signalPort;
      String webSocketPath = wsTicket.mData.websocketPath;
      String signalServerIpAddress = wsTicket.mData.signalServerIpAddress;
      String tmpHost;
      String signalUrl = wsTicket.mData.signalServer;
      if(host == null) {
        LogUtils.i(TAG, "initSignalConnection, host is null");
        return;
      }
      if(signalServerIpAddress == null || signalServerIpAddress.length() == 0) {
        tmpHost = host;
      } else {
        tmpHost = signalServerIpAddress;
      }

      LogUtils.i(TAG, "initSignalConnection, new SignalConnection---webrtc, host="
      + host + ", signalUrl=" + signalUrl + ", signalServerIpAddress=" + tmpHost
      + ", port:" + port + ", this:" + this);
      long newWebSocKet;
      // A station in local IoT mode uses useTls 2; every other device uses 0.
      if(com.a4x.player.A4xPlayerManager.instance().getDevType(deviceSn) == A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_STATION
      && SafeRtcManager.instance().isLocalIotMode(deviceSn)) {
        newWebSocKet = init(tmpHost, host, port, webSocketPath, 2);
      } else {
        newWebSocKet = init(tmpHost, host, port, webSocketPath, 0);
      }

      // init returns only 0 or -1, so any non-zero value here is a failure.
      if (0 != newWebSocKet) {
        LogUtils.e(TAG, "mSignalConnection.init failed");
        return;
      }
  
      LogUtils.i(TAG, "initSignalConnection will connect this:" + this);
      // State is set before connect, so a createSignalConnection call made meanwhile sees
      // CONNECTING and returns.
      state = A4xSignal.SignalConnState.SIGNAL_CONNECTING;
      connect();
    } finally {
      initLock.unlock();
      LogUtils.i(TAG, "initSignalConnection done this:" + this);
    }
  }

  /**
   * Removes the first entry identical to listener; a listener that is not registered is ignored.
   */
  @Override
  public void removeListener(A4xSignal.SignalObserver listener) {
    LogUtils.d(TAG, "removeListener listener:" + listener);
    
    synchronized(listenerLock) {
      if(listeners.isEmpty()) {
        return;
      }
      Iterator it = listeners.iterator();
      while(it.hasNext()) {
        if(it.next() == listener) {
          it.remove();
          return;
        }
      }
    }
  }

  /**
   * Sends through the native handle under listenerLock, so it cannot run while init or close
   * change the handle. authenticated is only logged, not enforced, because sendAuth sends the AUTH
   * request through here before authentication.
   */
  @Override
  public int send(byte[] msg, int len, boolean withAuth) {
    LogUtils.d(TAG, "send enter");
    if(!authenticated) {
      LogUtils.w(TAG, "send mIsAuth = false");
    }

    synchronized(listenerLock) {
      if(nativeHandle == 0) {
        LogUtils.e(TAG, "send failed because connection have closed");
        LogUtils.d(TAG, "send done");
        return -1;
      }
      int ret = A4xSignal.send(nativeHandle, msg, len, withAuth);
      if(ret != 0) {
        LogUtils.e(TAG, "send failed");
      }
      LogUtils.d(TAG, "send done");
      return ret;
    }
  }

  /**
   * Sends at once when connected and authenticated. Otherwise it queues the bytes and returns 0,
   * so 0 does not mean the message left. expiredTime is in seconds, or -1 for no expiry. len is
   * not stored, so a flushed message uses the full array length.
   */
  @Override
  public int sendWhenConnected(byte[] msg, int len, boolean withAuth, int expiredTime) {
    LogUtils.d(TAG, "===>TEST sendWhenConnected state:" + state + ", msg:" + new String(msg) + ", expiredTime:" + expiredTime);
    if(state != A4xSignal.SignalConnState.SIGNAL_CONNECTED || !authenticated) {
      LogUtils.d(TAG, "sendWhenConnected cache this message waiting for send");
      CachedMessage wssMsg = new CachedMessage(msg, withAuth, expiredTime);
      synchronized(cacheLock) {
        cachedMessages.add(wssMsg);
      }
      return 0;
    }
    
    return send(msg, len, withAuth);
  }

  /**
   * Stores the link token in a SafeRtcManager ticket for this device.
   */
  @Override
  public void setLinkToken(String linkToken) {
    SafeRtcManager.ConnectTicket ticket = new SafeRtcManager.ConnectTicket();
    ticket.deviceSn = deviceSn;
    ticket.linkToken = linkToken;
    SafeRtcManager.instance().cacheBxStationTicket(ticket);
  }

  /**
   * Adds auth fields to a JSON body and sends it with withAuth false. id and linkToken come from
   * the SafeRtcManager ticket looked up by method, and accessToken from a locally cached WebRTC
   * ticket; these keys overwrite any already in the body. It returns -1 without the SafeRtcManager
   * ticket, -2 without a cached WebRTC ticket, -3 when body is not a JSON object, else the send
   * result.
   */
  @Override
  public int sendWithAuth(String method, byte[] body, boolean sendWithAuth) {
    try {
      SafeRtcManager.ConnectTicket ticket = SafeRtcManager.instance().getBxStationTicket(method);
      if(ticket == null) {
        LogUtils.e(TAG, "sendWithAuth failed because bx ticket missing");
        return -1;
      }
  
      WebRTCTicketInfo wsTicket = new WebRTCTicketInfo();
      if (!wsTicket.useLocalCacheWebrtcTicket(method) || wsTicket.mData == null) {
        LogUtils.e(TAG, "sendWithAuth failed because wss ticket missing");
        return -2;
      }
  
      JSONObject j = new JSONObject(new String(body));
      j.put("id", ticket.userId);
      j.put("clientType", "app");
      j.put("linkToken", ticket.linkToken);
      j.put("accessToken", wsTicket.mData.accessToken);
  
      String msg = j.toString();
      byte[] bytes = msg.getBytes();
      LogUtils.d(TAG, "sendWithAuth msg length:" + bytes.length);
      int ret = send(bytes, bytes.length, false);
      if(ret != 0) {
        LogUtils.e(TAG, "sendWithAuth failed");
      }

      return ret;
    } catch(JSONException e) {
      e.printStackTrace();
    }

    return -3;
  }

  @Override
  public void setUsage(int usage) {
    this.usage = usage;
  }

  /**
   * Fixes port 443 (or the setting's) and a 100 ms reconnect interval. It also makes createSignalConnection a no-op,
   * so reconnects go straight to initSignalConnection.
   */
  public void setAPMode(String ip) {
    LogUtils.d(TAG, "setAPMode apAddr:" + ip);
    // AP mode also makes sendAuth mark the connection authenticated without sending, and lets
    // initSignalConnection run without a ticket.
    apMode = true;
    apAddress = ip;
    // The camera's port on its hotspot (the setting acmecam.ap.port points it elsewhere)
    port = Integer.getInteger("acmecam.ap.port", 443);
    reconnectIntervalMs = 100;
  }

  @Override
  public void setLogLevel(int level, String tag) {
    A4xSignal.setLogLevel(level, tag);
  }
}
