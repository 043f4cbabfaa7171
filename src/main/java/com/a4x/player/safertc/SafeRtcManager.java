/*
 * Keeps process-wide, per-device connection state for station devices and drives RTC connections
 * to them through A4xPeerFetch. connectSafeRTC registers this manager's RTC and station listeners
 * with A4xPeerFetch, merges the caller's credentials into a per-serial ConnectTicket and then asks
 * for the connection. discoverLocalDevice separately records in that ticket whether the device was
 * found locally and at which host, which makeLocalRtcTicket turns into a JSON ticket. State
 * callbacks are cached in maps keyed by serial, then forwarded to optional observers the caller
 * sets. ticketLock guards tickets, rtcLock serialises connect and close, and the two state maps
 * lock on themselves.
 */
package com.a4x.player.safertc;

import static com.a4x.player.A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_STATION;
import static com.a4x.player.internal.A4xStationState.A4xStationConnectState.STATION_STATE_CONNECTED;
import static com.a4x.player.internal.A4xStationState.A4xStationConnectState.STATION_STATE_DISCONNECTED;
import static com.a4x.player.internal.A4xStationState.A4xStationConnectState.STATION_STATE_IDLE;
import static com.a4x.player.internal.A4xStationState.A4xStationConnectState.STATION_STATE_NET_ERROR;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xPeerFetch;
import com.a4x.player.A4xPlayerManager;
import com.a4x.player.A4xServiceContext;
import com.a4x.player.PeerConnectionWrapper;
import com.a4x.player.SignalConnection;
import com.a4x.player.internal.A4xAudioSet;
import com.a4x.player.internal.A4xEventTracker;
import com.a4x.player.internal.A4xStationState;
import com.a4x.player.internal.LiveSdkLogger;
import com.a4x.player.internal.RtcTracker;
import com.belvovia.common.utils.Utils;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

/**
 * Singleton obtained through instance(); every per-device map is keyed by the device serial
 * string.
 */
public final class SafeRtcManager {
    private static volatile SafeRtcManager sInstance = null;
    /**
     * One LocalDeviceDiscovery per serial, created on the first discoverLocalDevice call and
     * reused after; read and written under discoveryLock.
     */
    private HashMap discoverers = new HashMap();                // device sn <=> discoverer
    /**
     * 1 while the app is in the background, 0 otherwise; written by appStatusListener and returned
     * by isBackground.
     */
    private int backgroundState = 0;

    /**
     * Mutable credential record per device. The copy stored in tickets is updated in place by
     * cacheBxStationTicket and setBxStationLocalAddr, so a ticket handed out earlier reflects
     * later updates.
     */
    public static final class ConnectTicket {
        public String deviceSn;
        public String accessToken;
        public String signalIp;
        public String iotCloudAddr;
        public String linkToken;
        public long userId;
        /**
         * Set only by setBxStationLocalAddr; cacheBxStationTicket never copies it, so the false
         * put into a new ticket in connectSafeRTC does not overwrite a stored true.
         */
        public boolean localIotMode = false;

        // Builds a ticket for connecting to the station's signal server on the local network
        public String makeLocalRtcTicket() {
            // A JSONException is only printed, so the method still returns the JSON built up to
            // the failing put.
            JSONObject ticket = new JSONObject();
            try {
                ticket.put("result", 0);
                ticket.put("msg", "Success");
                JSONObject data = new JSONObject();
                data.put("traceId", "BZFHfmLAumL8IRh8NxyKv1");
                data.put("groupId", deviceSn);
                data.put("role", "viewer");
                data.put("id", userId + "");
                data.put("signalServer", "wss://" + signalIp + ":8443");
                data.put("signalServerIpAddress", signalIp);
                data.put("websocketPath", "/bx-channel/connect");
                // Falls back to the shared service token when none is cached and stores it on the
                // ticket, so later calls reuse it without asking again.
                if (this.accessToken == null || this.accessToken.length() == 0) {
                    this.accessToken = A4xServiceContext.instance().token();
                }
                data.put("accessToken", this.accessToken);
                JSONObject keepAliveObject = new JSONObject();
                keepAliveObject.put("interval", 61);
                keepAliveObject.put("timeout", 120);
                keepAliveObject.put("retryInterval", 4);
                keepAliveObject.put("retryCount", 12);
                keepAliveObject.put("ban1Ref", 50);
                keepAliveObject.put("ban2Ref", 49);
                keepAliveObject.put("ban3Ref", 50);
                keepAliveObject.put("dtim", 5);
                data.put("keepAliveParams", keepAliveObject);
                ticket.put("data", data);
                ticket.put("iot", "local");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ticket.toString();
        }
    }
    /**
     * Optional caller-supplied listener; it is called after the state has been cached in
     * rtcStates.
     */
    private PeerConnectionWrapper.RtcStateListener rtcStateObserver;
    /**
     * Handed to A4xPeerFetch only as a WeakReference in connectSafeRTC, so this field is what
     * keeps it reachable. It caches the newest state per serial so connectSafeRTC can tell whether
     * a connection is already up.
     */
    private PeerConnectionWrapper.RtcStateListener rtcStateListener = new PeerConnectionWrapper.RtcStateListener() {
        @Override
        public void onRtcStateChange(String deviceSn, String deviceId, int rtcState) {
            LiveSdkLogger.d("A4xSafeRtc", "onRtcStateChange rtcState:" + rtcState);
            synchronized (rtcStates) {
                rtcStates.put(deviceSn, rtcState);
            }
            if (null != rtcStateObserver) {
                rtcStateObserver.onRtcStateChange(deviceSn, deviceId, rtcState);
            }
        }
    };
    /**
     * Optional caller-supplied listener for station state, called after the state is recorded.
     */
    private A4xStationState.StationStateListener stationStateObserver;
    /**
     * Registered with A4xPeerFetch the same way as rtcStateListener, and kept alive by this field
     * for the same reason.
     */
    private A4xStationState.StationStateListener stationStateListener = new A4xStationState.StationStateListener() {
        @Override
        public void onStationState(final String sn, int state) {
            LiveSdkLogger.w(  "A4xSafeRtc", "onStationState station state:" + state +", sn:" + sn);
            RtcTracker.nativeTrackStationState(sn, state);
            recordStationState(SafeRtcManager.this, sn, state);
            // On disconnect or network error the RTC connection is closed on a new thread, so the
            // callback returns at once; the state is recorded and the observer notified without
            // waiting for the close.
            if (state == STATION_STATE_DISCONNECTED.ordinal() || state == STATION_STATE_NET_ERROR.ordinal()) {
                new Thread(){
                    @Override
                    public void run() {
                        A4xPeerFetch.closeRtcConnectionImmediately(sn);
                    }
                }.start();
            }
            if (SafeRtcManager.this.stationStateObserver != null) {
                SafeRtcManager.this.stationStateObserver.onStationState(sn, state);
            }
        }
    };
    /**
     * Values are Integer ordinals, compared against PeerConnectionState.CONNECTED.ordinal(); the
     * map is guarded by locking on itself.
     */
    private HashMap rtcStates = new HashMap();          // device sn <=> PeerConnection.PeerConnectionState
    private HashMap tickets = new HashMap();            // device sn <=> ConnectTicket
    private final Object ticketLock = new Object();
    private final Object rtcLock = new Object();
    private final Object httpLock = new Object();
    /**
     * Station state per serial as A4xStationConnectState ordinals, guarded by locking the map
     * itself rather than one of the lock objects.
     */
    private HashMap stationStates = new HashMap();
    private final Object discoveryLock = new Object();

    /**
     * Static and given the manager explicitly, so the anonymous station listener can write into
     * the enclosing instance's map.
     */
    static void recordStationState(SafeRtcManager manager, String sn, int state) {
        synchronized (manager.stationStates) {
            manager.stationStates.put(sn, state);
        }
    }

    /**
     * Returns the stored ticket, inserting one with only deviceSn set on first use. Callers that
     * already hold ticketLock may call it, as the lock is reentrant.
     */
    private ConnectTicket getOrCreateTicket(String deviceSn) {
        ConnectTicket ticket;
        synchronized (ticketLock) {
            ticket = (ConnectTicket)tickets.get(deviceSn);
            if (ticket == null) {
                ticket = new ConnectTicket();
                ticket.deviceSn = deviceSn;
                tickets.put(deviceSn, ticket);
            }
         }
         return ticket;
    }

    /**
     * Double-checked lazy creation relying on the volatile field; appStatusListener is registered
     * only once, when the instance is first built.
     */
    public static SafeRtcManager instance() {
        if (null == sInstance) {
            synchronized (SafeRtcManager.class) {
                if (null == sInstance) {
                    sInstance = new SafeRtcManager();
                    AppUtils.registerAppStatusChangedListener(sInstance, sInstance.appStatusListener);
                }
            }
        }
        return sInstance;
    }

    /**
     * Merges field by field into the stored ticket: a null access token or address, a null or
     * empty link token, or a zero userId leaves the earlier value. For example, a reconnect
     * passing a null cloud token keeps the previous access token. signalIp and localIotMode are
     * never taken from the argument.
     */
    public void cacheBxStationTicket(ConnectTicket ticket) {
        synchronized (ticketLock) {
            ConnectTicket origTicket = getOrCreateTicket(ticket.deviceSn);
            if(ticket.accessToken != null) {
                origTicket.accessToken = ticket.accessToken;
            }
            if(ticket.iotCloudAddr != null) {
                origTicket.iotCloudAddr = ticket.iotCloudAddr;
            }
            if(ticket.linkToken != null && !ticket.linkToken.isEmpty()) {
                origTicket.linkToken = ticket.linkToken;
            }
            if(ticket.userId != 0) {
                origTicket.userId = ticket.userId;
            }
        }
    }

    /**
     * Holds rtcLock so a close cannot interleave with a connect; connectSafeRTC calls this while
     * already holding it. The idle state is cached and announced only when a station observer is
     * set, otherwise the cached state stays as it was.
     */
    public void closeSafeRTC(String sn) {
        LiveSdkLogger.w(   "A4xSafeRtc", "closeSafeRTC sn:" + sn);

        synchronized (rtcLock) {
            A4xPeerFetch.closeRtcConnectionImmediately(sn);
        }

        if (stationStateObserver != null) {
            int state = STATION_STATE_IDLE.ordinal();
            synchronized (stationStates) {
                stationStates.put(sn, state);
            }
            stationStateObserver.onStationState(sn, STATION_STATE_IDLE.ordinal());
        }
    }

    /**
     * Returns what selectLocalOrCloudRtc returns; a value other than 0 is logged there as a
     * failure.
     */
    public int connectSafeRTC(String sn, String linkToken, String cloudToken, String iotCloudAddr, long userId) {
        LiveSdkLogger.d(   "A4xSafeRtc", "===>TEST connectSafeRTC sn:" + sn +
                ", linkToken:linkToken, cloudToken:cloudToken, iotCloudAddr:" + iotCloudAddr +
                ", usrId:" + userId);

        // Marks the serial as a station and registers its support record before the player manager
        // is read for it below.
        A4xPlayerManager.instance().setDevType(sn, A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_STATION);
        A4xPlayerManager.instance().setDeviceSupportSingle(new A4xCommonEntity.DeviceSupport(sn, DEV_PLAYER_TYPE_STATION.ordinal(),
                1, 2, "", "", ""));

        int ret = -1;
        synchronized(rtcLock) {
            Object cachedRtcState;
            synchronized (rtcStates) {
                cachedRtcState = rtcStates.get(sn);
            }
            // A connection already up under a different link token is closed first so the new one
            // uses the new token; with the same token it is left alone and the create call below
            // still runs.
            if (cachedRtcState != null &&
                    ((int)cachedRtcState) == PeerConnection.PeerConnectionState.CONNECTED.ordinal()) {
                LiveSdkLogger.d(   "A4xSafeRtc", "connectSafeRTC safertc have connected sn:" + sn);
                if (!linkToken.equals(getBxStationLinkToken(sn))) {
                    LiveSdkLogger.d("A4xSafeRtc","linkToken different closeSafeRTC firstly");
                    closeSafeRTC(sn);
                }
            }

            //监听，注册
            A4xPeerFetch.rtcStateListener = new WeakReference<>(rtcStateListener);
            A4xPeerFetch.stationStateListener = new WeakReference<>(stationStateListener);

            // Supplies model and firmware version for the tracking parameters built next.
            A4xCommonEntity.DeviceSupport support = A4xPlayerManager.instance().getDeviceSupport(sn);

            A4xEventTracker.nativeUpdateCommonParam(sn,
                    new A4xEventTracker.TrackPointCommonParam.Builder()
                            .devSN(sn)
                            .bluetoothEarphones(A4xAudioSet.headsetMode)
                            .multiTrack(A4xPlayerManager.instance().isSupportMultiTrack(sn) ? 1 : 0)
                            .connectionId(RtcTracker.instance().getConnectionId(sn))
                            .devModel(support.originalModel)
                            .devFirmwareVersion(support.firmwareVersion)
                            .build()
            );

            RtcTracker.nativeTrackSafeRtcConnectProcess(sn, "start_safertc", 0);

            // A fresh ticket only carries the caller's values; cacheBxStationTicket merges them
            // into the stored one, keeping signalIp and localIotMode set by discovery.
            ConnectTicket ticket = new ConnectTicket();
            ticket.deviceSn = sn;
            ticket.accessToken = cloudToken;
            ticket.iotCloudAddr = iotCloudAddr;
            ticket.linkToken = linkToken;
            ticket.userId = userId;
            ticket.localIotMode = false;
            cacheBxStationTicket(ticket);
            ret = selectLocalOrCloudRtc(sn, linkToken);
        }
        return ret;
    }

    /**
     * Looks the serial up and records the outcome in its ticket: the matching host with local mode
     * when found, otherwise an empty address with local mode off. The result arrives through the
     * listener set below, which stops the discoverer after handling it either way.
     */
    public void discoverLocalDevice(final String sn) {
        LiveSdkLogger.w(   "A4xSafeRtc", "discoverLocalDevice enter sn:" + sn);
        LocalDeviceDiscovery disc = null;
        synchronized(discoveryLock) {
            disc = (LocalDeviceDiscovery)discoverers.get(sn);
            if (disc == null) {
                disc = new LocalDeviceDiscovery();
                discoverers.put(sn, disc);
            }
        }

        // The listener is replaced on every call, so repeated calls for one serial reuse the
        // discoverer with the newest listener.
        synchronized(discoveryLock) {
            final LocalDeviceDiscovery finishing = disc;
            disc.listener = new LocalDeviceDiscovery.DiscoveryListener() {
                @Override
                public void onDiscoveryResult(List<LocalDeviceDiscovery.DeviceInfo> devices) {
                    synchronized (discoveryLock) {
                        boolean found = false;
                        // An empty list, or one without this serial, ends in the not-found branch.
                        if (!devices.isEmpty()) {
                            for (int i = 0; i < devices.size(); ++i) {
                                LocalDeviceDiscovery.DeviceInfo dev = devices.get(i);
                                // The first entry whose sn matches wins; later duplicates are
                                // ignored.
                                if (dev.sn != null && dev.sn.equals(sn)) {
                                    LiveSdkLogger.d("A4xSafeRtc","discoverLocalDevice mDNS found local device:" + sn);
                                    found = true;
                                    setBxStationLocalAddr(sn, dev.host, true);
                                    break;
                                }
                            }
                        }

                        if (!found) {
                            LiveSdkLogger.w("A4xSafeRtc","discoverLocalDevice mDNS not found device:" + sn);
                            setBxStationLocalAddr(sn, "", false);
                        }
                        finishing.stop();
                    }
                }
            };
            disc.start(sn, MyApp.getInstance().getApplicationContext());
        }
    }

    /**
     * Returns null when no ticket exists, and also when the ticket's linkToken was never set.
     */
    public String getBxStationLinkToken(String sn) {
        String linkToken ;
        synchronized (ticketLock) {
            if (!tickets.containsKey(sn)) {
                return null;
            }
            linkToken = ((ConnectTicket) tickets.get(sn)).linkToken;
        }
        return linkToken;
    }

    /**
     * Returns the stored instance, not a copy, so updates made by other methods show through it.
     */
    public ConnectTicket getBxStationTicket(String sn) {
        synchronized (ticketLock) {
            if (!tickets.containsKey(sn)) {
                return null;
            }
            return (ConnectTicket)tickets.get(sn);
        }
    }


    /**
     * Asks A4xPeerFetch directly instead of reading the rtcStates cache filled by the listener.
     */
    public int getRtcState(String sn) {
        return A4xPeerFetch.getPeerConnState(sn);
    }

    public SignalConnection getSignalConnection(String sn) {
        return A4xPlayerManager.instance().createOrGetPlayer(sn).getSignalConnection();
    }

    /**
     * A serial with no recorded state reads as disconnected.
     */
    public int getStationState(String sn) {
        int state = STATION_STATE_DISCONNECTED.ordinal();
        synchronized (stationStates) {
            if (stationStates.containsKey(sn)) {
                state = (int)stationStates.get(sn);
            }
        }
        return state;
    }

    public int isBackground() {
        return backgroundState;
    }

    /**
     * False for an unknown serial; otherwise the flag last set by setBxStationLocalAddr.
     */
    public boolean isLocalIotMode(String sn) {
        synchronized (ticketLock) {
            if(!tickets.containsKey(sn)) {
                return false;
            }
            return ((ConnectTicket)tickets.get(sn)).localIotMode;
        }
    }

    /**
     * Requests a station connection with the dormancy plan check enabled. Afterwards it replays a
     * connected station state and a connected RTC state to the observers, so an observer attached
     * after the connection came up still hears about it; the RTC replay passes the link token as
     * the deviceId argument.
     */
    public int selectLocalOrCloudRtc(String sn, String linkToken) {
        int ret = -1;
        LiveSdkLogger.d(   "A4xSafeRtc", "createSafeRtcConnection sn:" + sn);
        A4xCommonEntity.CustomParam customParam = new A4xCommonEntity.CustomParam();
        customParam.verifyDormancyPlan = true;
        customParam.isBXStation = true;
        ret = A4xPeerFetch.createRtcConnectionWithCustomParam(sn, linkToken, customParam);

        if (ret != 0) {
            LiveSdkLogger.e("A4xSafeRtc", "createRtcConnectionWithCustomParam failed");
        }

        int state = getStationState(sn);
        if (state == STATION_STATE_CONNECTED.ordinal() &&
                stationStateObserver != null) {
            stationStateObserver.onStationState(sn, state);
        }

        int rtcState = getRtcState(sn);
        if (rtcState == PeerConnection.PeerConnectionState.CONNECTED.ordinal() &&
                rtcStateObserver != null) {
            rtcStateObserver.onRtcStateChange(sn, linkToken, rtcState);
        }

        return ret;
    }

    /**
     * Discovery calls this with an empty address and false when the device was not found.
     */
    public void setBxStationLocalAddr(String sn, String ipAddr, boolean isLocalIotMode) {
        LiveSdkLogger.d( "A4xSafeRtc", "setBxStationLocalAddr sn:" + sn +
                ", ipAddr:" + ipAddr +
                ", isLocalIotMode:" + isLocalIotMode);
        synchronized (ticketLock) {
            ConnectTicket ticket = getOrCreateTicket(sn);
            ticket.signalIp = ipAddr;
            ticket.localIotMode = isLocalIotMode;
        }
    }

    /**
     * Plain field write without a lock; the observer is read each time a callback fires.
     */
    public void setRtcStateObserver(PeerConnectionWrapper.RtcStateListener rtcStateObserver) {
        LiveSdkLogger.d("A4xSafeRtc", "setRtcStateObserver enter");
        this.rtcStateObserver = rtcStateObserver;
    }

    public void setStationStateObserver(A4xStationState.StationStateListener stationStateObserver) {
        LiveSdkLogger.d("A4xSafeRtc", "setStationStateObserver enter");
        this.stationStateObserver = stationStateObserver;
    }

    /**
     * Sets the A4xPeerFetch log file and initialises it under httpLock, returning the port it
     * reports for its local HTTP server.
     */
    public int setupHttpAgent() {
        int port;
        synchronized(httpLock) {
            A4xPeerFetch.setLogLevel(0, LiveSdkLogger.getLogFileDir() + "a4x_peerfetch.log");
            port = A4xPeerFetch.init(1);
        }
        LiveSdkLogger.d("A4xSafeRtc","setupHttpAgent http server port:" + port);
        return port;
    }

    /**
     * Shares httpLock with setupHttpAgent so init and deinit never overlap.
     */
    public void stopHttpAgent() {
        LiveSdkLogger.w("A4xSafeRtc","stopHttpAgent enter");
        synchronized(httpLock) {
            A4xPeerFetch.deinit();
        }
    }


    /**
     * Tracks whether the app is in the background (1) or foreground (0).
     */
    public Utils.AppStatusListener appStatusListener = new Utils.AppStatusListener() {
        @Override
        public void onBackground() {
            LiveSdkLogger.w("A4xSafeRtc", "onBackground enter");
            backgroundState = 1;
        }

        @Override
        public void onForeground() {
            LiveSdkLogger.w("A4xSafeRtc","onForeground enter");
            backgroundState = 0;
        }
    };
}
