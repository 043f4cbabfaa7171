/*
 * Bridges a native library with Java-side WebRTC peer connections, keyed by device serial. Native
 * code calls the static Java methods here to create, query and close connections and data
 * channels. Java passes peer and data channel state, plus filtered binary frames, back through the
 * native onPcStateChange, onDcStateChange, onDcOpen and onBinaryData. The static map
 * rtcConnections, guarded by lock, holds one RtcConnection per target id, and usedRtcConnections
 * records which camera serials are open so a delayed close can back off. Each RtcConnection gets
 * its peer connection from a Player and only picks up the data channel once the peer reports
 * CONNECTED.
 */
package com.a4x.player;

import com.a4x.player.internal.A4xEventTracker;
import com.a4x.player.internal.A4xStationState;
import com.a4x.player.internal.CodecUtils;
import com.a4x.player.internal.LiveSdkLogger;
import com.a4x.player.internal.PlayControl;
import com.a4x.player.internal.RtcTracker;
import com.a4x.player.internal.TimerManager;
import com.ai.addx.model.JsonBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.webrtc.DataChannel;
import org.webrtc.PeerConnection;

public class A4xPeerFetch {
    /**
     * Held weakly, and every use checks both the reference and get() for null, so leaving it unset
     * or letting its owner be collected silently turns off state notifications.
     */
    public static WeakReference<PeerConnectionWrapper.RtcStateListener> rtcStateListener;
    /**
     * Read only in RtcConnection.createRtcConnection, and copied only into a non-null CustomParam,
     * so calls that pass a null param never hand this listener on.
     */
    public static WeakReference<A4xStationState.StationStateListener> stationStateListener;

    private static String logTag = "A4xPeerFetch";
    /**
     * Raw map from target id to RtcConnection; every access in this class goes through lock.
     * Closing a connection leaves its entry in place, so a later createRtcConnection for the same
     * serial takes the reconnect branch instead of the first-time branch.
     */
    private static HashMap rtcConnections = new HashMap(); // targid<->connection
    /**
     * True after openRtcConnection and false after closeRtcConnection for a camera serial; a
     * serial that was never opened has no entry. Read and written without lock, relying on the
     * map's own thread safety.
     */
    private static ConcurrentHashMap<String, Boolean> usedRtcConnections = new ConcurrentHashMap<>();//cxSn<->used in peer fetch

    /**
     * Guards rtcConnections and is held across connection creation and closing. Java monitors are
     * reentrant, so createRtcConnection can call createRtcConnectionWithCustomParam while already
     * holding it.
     */
    private static final Object lock = new Object();
    // JNI 本地库加载
    static {
        // Runs once, when the class is first initialised, so the library is loaded before any
        // native method here can be reached; if loading fails, class initialisation fails with it.
        System.loadLibrary("A4xPeerFetch");
    }

    static String getLogTag() {
        return logTag;
    }

    private static boolean hasConnection(String sn) {
        synchronized (lock) {
            return rtcConnections.containsKey(sn);
        }
    }

    /**
     * Callers first test hasConnection, then call this and still null-check the result, since the
     * two lookups take the lock separately.
     */
    private static RtcConnection getConnection(String sn) {
        synchronized (lock) {
            return (RtcConnection) rtcConnections.get(sn);
        }
    }

    /**
     * A null serial or one never passed to openRtcConnection gives false. Example: after
     * openRtcConnection("B1","C1") this returns true for "C1"; after closeRtcConnection("B1","C1")
     * it returns false.
     */
    public static boolean isUsedRtcInPeerFetch(String cxSN) {
        if (cxSN != null && usedRtcConnections.containsKey(cxSN)) {
            return usedRtcConnections.get(cxSN);
        }

        return false;
    }

    public static native int init(int logLevel);

    public static native void deinit();

    public static native boolean isSCPPacket(byte[] bytes);

    public static native int parseSCPPacket(byte[] bytes, ScpPacket scpPacket);

    public static native byte[] constructSCPPacket(int seq, byte[] payload, boolean fin);

    public static native int makeSCPStreamId();

    /**
     * App提供的log等级设置接口，设置日志等级.
     */
    public static native void setLogLevel(int level, String ip);




    /**
     * 调用底层处理消息数据.
     */
    public static native void onMessageNative(String ident, String mBinaryData);


    /**
     * 创建Data channel，返回channelId，失败返回-1
     */
    public static int createDataChannel(String sn, String label) {
        // No channel is created here: RtcConnection.createDataChannel hands back the single
        // channel captured when the peer reached CONNECTED, so before then this returns -1; the
        // label is only logged.
        LiveSdkLogger.d(logTag, "JNI createDataChannel, sn:" + sn + ", label:" + label);

        RtcConnection rtcConnection;
        DataChannelWrapper dataChannel = null;

        if (!hasConnection(sn)) {
            LiveSdkLogger.e(logTag, "can't find peer conn or data channel connection for sn:" + sn);
            return -1;
        }else{
            rtcConnection = getConnection(sn);
            if (rtcConnection != null) {
                // If that channel is already OPEN, native is also told through onDcStateChange
                // before the id is returned.
                dataChannel = rtcConnection.createDataChannel(label);
            }
            if (dataChannel == null) {
                LiveSdkLogger.e(logTag, "JNI createDataChannel can't find data channel for label:" + label);
                return -1;
            }
        }

        LiveSdkLogger.d(logTag, "JNI createDataChannel, A4xDataChannel=" + dataChannel + ",state=" + dataChannel.getState() + ",channelId=" + dataChannel.getChannelId());
        return dataChannel.getChannelId();
    }

    /**
     * 关闭Data channel
     */
    public static void closeDataChannel(String sn, int channelId) {
        LiveSdkLogger.d(logTag, "JNI closeDataChannel, sn:" + sn + ", channelId:" + channelId);

        RtcConnection rtcConnection;
        DataChannelWrapper dataChannel;

        if (!hasConnection(sn)) {
            LiveSdkLogger.e(logTag, "can't find data channel connection for sn:" + sn);
            return;
        }

        rtcConnection = getConnection(sn);
        if (rtcConnection == null) {
            LiveSdkLogger.d(logTag, "JNI closeDataChannel, connection == null, exit");
            return;
        }

        // The id is ignored; the connection's one data channel is returned whatever id is passed.
        dataChannel = rtcConnection.getDataChannelById(channelId);
        if (dataChannel == null) {
            LiveSdkLogger.e(logTag, "can't find data channel for Id:" + channelId);
            return;
        }

        LiveSdkLogger.d(logTag, "JNI closeDataChannel, A4xDataChannel=" + dataChannel + "state=" + dataChannel.getState());

        dataChannel.close();
    }

    /**
     * 通过Data channel发送消息
     */
    public static int sendDcMessage(String sn, byte[] message, boolean isBinary) {
        LiveSdkLogger.d(logTag, "JNI sendDcMessage, sn:" + sn + ", message:" + message);

        RtcConnection connection;
        DataChannelWrapper dataChannel;
        if (!hasConnection(sn)) {
            LiveSdkLogger.e(logTag, "can't find data channel connection for sn:" + sn);
            return -1;
        }

        connection = getConnection(sn);
        if (connection == null) {
            LiveSdkLogger.d(logTag, "JNI sendDcMessage, connection == null,exit");
            return -1;
        }

        // Read straight from the field, which stays null until the peer connection has reported
        // CONNECTED.
        dataChannel = connection.dataChannel;
        if (dataChannel == null) {
            LiveSdkLogger.d(logTag, "JNI sendDcMessage, connection.mCmdTransportChannel == null,exit");
            return -1;
        }

        // The result is 0 once the data is handed to sendData; -1 is returned only when no
        // connection or channel was found.
        dataChannel.sendData(message, isBinary);

        LiveSdkLogger.d(logTag, "JNI sendDcMessage, done");
        return 0;
    }

    /**
     * 获取DC状态
     *
     * @return 返回DataChannel状态的ordinal，找不到时返回0
     */
    //CHECKSTYLE IGNORE check FOR NEXT 1 LINE
    public static int getDataChannelState(String sn, String label) {
        LiveSdkLogger.d(logTag, "JNI getDataChannelState, sn:" + sn + ", label:" + label);

        RtcConnection rtcConnection;
        DataChannelWrapper dataChannel;

        if (!hasConnection(sn)) {
            LiveSdkLogger.e(logTag, "can't find rtc connection for sn:" + sn);
            return 0;
        }

        rtcConnection = getConnection(sn);
        if (rtcConnection == null) {
            LiveSdkLogger.d(logTag, "JNI getDataChannelState, connection == null,exit");
            return 0;
        }

        // The label is ignored, as with the id lookup; the single stored channel is returned.
        dataChannel = rtcConnection.getDataChannelByLabel(label);
        if (dataChannel == null) {
            LiveSdkLogger.e(logTag, "can't find data channel for label:" + label);
            return 0;
        }

        // Ordinal of org.webrtc DataChannel.State. The 0 returned on every not-found path is also
        // the ordinal of CONNECTING, the first constant.
        int state = dataChannel.getState().ordinal();
        LiveSdkLogger.d(logTag, "JNI getDataChannelState, exit, state:" + state);
        return state;
    }


    /**
     * Same lookup chain as closeDataChannel but reached by label, which is again ignored when
     * picking the channel.
     */
    public static void closeDataChannelLabel(String sn, String label) {
        LiveSdkLogger.d(logTag, "JNI closeDataChannelLabel, sn:" + sn + ", label:" + label);

        RtcConnection rtcConnection;
        DataChannelWrapper dataChannel;

        if (!hasConnection(sn)) {
            LiveSdkLogger.d(logTag, "JNI closeDataChannelLabel, can't find data channel connection, exit");
            return;
        }

        rtcConnection = getConnection(sn);
        if (rtcConnection == null) {
            LiveSdkLogger.d(logTag, "JNI closeDataChannelLabel, no rtcConnection, exit");
            return;
        }

        dataChannel = rtcConnection.getDataChannelByLabel(label);
        if (dataChannel == null) {
            LiveSdkLogger.d(logTag, "JNI closeDataChannelLabel, can't find data channel, exit");
            return;
        }

        dataChannel.close();
        LiveSdkLogger.d(logTag, "JNI closeDataChannelLabel, exit");
        return;
    }

    public static native void onDcStateChange(String ident, int chid, int state);

    public static native void onDcOpen(String sn, int chid, String label);

    public static native void onPcStateChange(String ident, int state);

    public static native void onBinaryData(String ident, int chid, byte[] buf);


    // 查询sn对应peer connection的状态
    //CHECKSTYLE IGNORE check FOR NEXT 1 LINE
    public static int getPeerConnState(String sn) {
        // Stays 0, the ordinal of NEW, when the stored state is null, matching the unknown-serial
        // case below.
        int state = 0;

        LiveSdkLogger.d(logTag, "JNI getPeerConnState, sn:" + sn);

        RtcConnection connection;

        if (!hasConnection(sn)) {
            LiveSdkLogger.e(logTag, "can't find peer conn for sn:" + sn);
            return PeerConnection.PeerConnectionState.NEW.ordinal();
        }

        connection = getConnection(sn);
        PeerConnection.PeerConnectionState connestate = connection.getConnectionState();
        if (connestate != null) {
            state = connestate.ordinal();
        }

        return state;
    }

    /**
     * 调用底层创建peerconnection.
     *
     * @param targetId 拉流ID SN
     * @param linkToken 连接token
     * @param param 自定义参数
     */
    public static int createRtcConnectionWithCustomParam(String targetId,String linkToken, A4xCommonEntity.CustomParam param) {
        //第二次创建就是重新连接
        LiveSdkLogger.d(logTag, "createRtcConnectionWithCustomParam sn:"+targetId+", linkToken:linkToken");
        int rtn = -1;
        RtcConnection connection = null;
        // Lookup, insertion and the whole player setup run under lock, so two callers for the same
        // serial cannot both insert a new RtcConnection.
        synchronized (lock) {
            connection = (RtcConnection)rtcConnections.get(targetId);
            if (connection == null) {
                connection = new RtcConnection();
                rtcConnections.put(targetId, connection);
            }
            // The token is overwritten on every call. The CONNECTED branch of createRtcConnection
            // passes the stored token, so it is kept.
            connection.linkToken = linkToken;
            connection.createRtcConnection(targetId, param);
            // Always 0 once setup returns; failures inside RtcConnection.createRtcConnection are
            // not reported through this value.
            rtn = 0;
        }

        return rtn;
    }


    /**
     * 创建RTC链接，建立p2p通道介质.
     *
     * @param sn 拉流ID SN
     */

    public static void createRtcConnection(String sn) {
        LiveSdkLogger.d(logTag, "JNI createRtcConnection, sn:"+sn);
        // Station-type devices return before the map is touched, so this path never sets up their
        // connections.
        if(A4xPlayerManager.instance().getDevType(sn) == A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_STATION){
            return;
        }
        synchronized (lock){
            if(rtcConnections.containsKey(sn)){
                RtcConnection connection = (RtcConnection) rtcConnections.get(sn);
                PeerConnection.PeerConnectionState oldState = connection.getConnectionState();
                // NEW, FAILED and CLOSED reconnect with the stored token. CONNECTED re-runs setup
                // with the stored token. CONNECTING and DISCONNECTED do nothing.
                if((oldState == PeerConnection.PeerConnectionState.NEW)
                        || (oldState == PeerConnection.PeerConnectionState.FAILED)
                        || (oldState == PeerConnection.PeerConnectionState.CLOSED)){
                    LiveSdkLogger.w(logTag, "createRtcConnection existing connection reconnect");
                    RtcTracker.nativeTrackSafeRtcConnectProcess(sn, "start_safertc", 0);
                    // A null param means the station state listener is not attached on this
                    // reconnect.
                    createRtcConnectionWithCustomParam(sn ,connection.linkToken, null);
                }else if(oldState == PeerConnection.PeerConnectionState.CONNECTED ){
                    LiveSdkLogger.d(logTag, "rtc connecton have connected update state:"+oldState);
                    createRtcConnectionWithCustomParam(sn ,connection.linkToken, null);
                }
            }else{
                RtcTracker.nativeTrackSafeRtcConnectProcess(sn, "start_safertc", 0);
                // A first-time entry starts with a null linkToken, which later reconnects through
                // this method carry forward.
                createRtcConnectionWithCustomParam(sn ,null, null);
                LiveSdkLogger.d(logTag, "createRtcConnection safertc have not been created, sn:"+sn);
            }
        }
        return ;
    }

    /**
     * 打开RTC链接，建立p2p通道介质.（Camera Player）
     *
     * @param bxSn 电站sn
     * @param cxSn 相机sn
     */

    public static void openRtcConnection(String bxSn, String cxSn) {
        LiveSdkLogger.d(logTag, "JNI openRtcConnection, bxSn:" + bxSn + ", cxSn:" + cxSn);
        // Marking the camera as used makes any pending delayed close for it back off when its
        // timer fires. ConcurrentHashMap rejects null keys, so a null cxSn throws here.
        usedRtcConnections.put(cxSn, true);

        HashMap<String, Object> eventParams = new HashMap<>();
        A4xEventTracker.nativeTrackEvent(bxSn, "rtc_connection_open", eventParams);
        return ;
    }
    /**
     * 关闭RTC链接，销毁p2p通道介质.（Camera & Station Player）
     *
     * @param bxSn 电站sn
     * @param cxSn 相机sn
     */

    public static void closeRtcConnection(String bxSn, String cxSn) {
        LiveSdkLogger.d(logTag, "JNI closeRtcConnection, bxSn:" + bxSn + ", cxSn:" + cxSn);
        synchronized (lock) {
            usedRtcConnections.put(cxSn, false);

            HashMap<String, Object> eventParams = new HashMap<>();
            A4xEventTracker.nativeTrackEvent(bxSn, "rtc_connection_close", eventParams);
            // A camera reached through a different station serial is closed later, through the
            // timer, and its rtcConnections entry is not touched. When bxSn is null or equals
            // cxSn, the entry is closed now without the immediate flag. Example: ("B1","C1")
            // schedules a delayed close; ("C1","C1") calls destroyRtcConnection on C1's player at
            // once.
            if (bxSn != null && !bxSn.equals(cxSn)) {
                //camera p2p close, by bx
                LiveSdkLogger.d(logTag, "closeRtcConnection delayCloseP2pForBx");
                delayCloseP2pForBx(bxSn, cxSn);
                return;
            }
            RtcConnection connection;
            if (!rtcConnections.containsKey(cxSn)) {
                LiveSdkLogger.e(logTag, "can't find rtc connection for sn:" + cxSn);
                return;
            }
            connection = (RtcConnection) rtcConnections.get(cxSn);
            if (connection != null) {
                connection.closeP2pConnection(false);
            }
        }
        LiveSdkLogger.d(logTag, "JNI closeRtcConnection, exit");
        return ;
    }

    public static void delayCloseP2pForBx(final String bxSn, final String cxSn) {
        String logTag = getLogTag();
        LiveSdkLogger.i(logTag, "delayCloseP2pForBx, bxSn=" + bxSn +", cxSn:" + cxSn);

        // Checked here and again when the timer fires, because openRtcConnection may mark the
        // camera as used in between.
        if (isUsedRtcInPeerFetch(cxSn)) {
            LiveSdkLogger.w(logTag, "delayCloseP2pForBx isUsedRtcInPeerFetch is true");
            return;
        }

        // One timer name per camera serial lets checkIfExist spot a close already pending for the
        // same camera.
        final String delayCloseName = "delayCloseP2p-" + cxSn;


        final Runnable closer = new Runnable(){
            @Override
            public void run() {
                String logTag = getLogTag();
                String targetId = cxSn;
                String delayName = delayCloseName;

                LiveSdkLogger.w(logTag, "delayCloseP2pForBx, time to close, targetId=" + targetId +", delayCloseName:" + delayName);
                // Timers cancelled after scheduling still run this body, so the cancel flag must
                // be tested first.
                if (TimerManager.instance().haveCanceled(delayName)) {
                    LiveSdkLogger.e(logTag, "delayCloseP2pForBx timer have canceled");
                    return;
                }

                // A reopen during the 20-second wait stops the close even though the timer was not
                // cancelled.
                if (isUsedRtcInPeerFetch(targetId)) {
                    LiveSdkLogger.w(logTag, "delayCloseP2pForBx isUsedRtcInPeerFetch is true");
                    return;
                }

                A4xPlayerManager playerManager = A4xPlayerManager.instance();
                String bx_sn = bxSn;
                // The close is skipped when the station player reports state 2 for this camera.
                if (playerManager.createOrGetPlayer(bx_sn).getPlayerState(targetId) == 2) {
                    LiveSdkLogger.w(logTag, "delayCloseP2pForBx live is playing, ignore");
                    return;
                }
                // The close goes through the station's PlayControl, not through an RtcConnection
                // in rtcConnections.
                PlayControl.getPlayControl(bx_sn).closeP2P(targetId);
                HashMap<String, Object> logparams = new HashMap<>();
                logparams.put("live_sn", targetId);
                RtcTracker.nativeTrackLiveStream(targetId, "close_p2p", 0, logparams);
            }
        };

        // An existing timer with this name means nothing new is scheduled, so repeated closes keep
        // the first deadline. Example: a close at 0 s schedules the closer for 20 s; a second
        // close at 5 s finds it and the close still runs at 20 s.
        TimerManager.instance().checkIfExist(delayCloseName, new TimerManager.ExistListener() {
            @Override
            public void onExist(boolean isExist) {
                if (isExist) {
                    LiveSdkLogger.i(logTag, "camera have schedule to close, sn:" + cxSn);
                } else {
                    final long DELAY_CLOSE_TIME = 20L;
                    TimerManager.instance().schedule(delayCloseName, closer, DELAY_CLOSE_TIME, TimeUnit.SECONDS);
                }
            }
        });
    }

    /**
     * 关闭RTC链接，销毁p2p通道介质.（Station Player）
     *
     * @param sn 拉流ID SN
     */

    public static void closeRtcConnectionImmediately(String sn) {
        String logTag = getLogTag();
        LiveSdkLogger.d(logTag, "closeRtcConnectionImmediately, sn:" + sn);

        synchronized (lock) {
            RtcConnection connection;
            if (!rtcConnections.containsKey(sn)) {
                LiveSdkLogger.e(logTag, "can't find rtc connection for sn:" + sn);
                return;
            }
            connection = (RtcConnection) rtcConnections.get(sn);
            if (connection != null) {
                // The immediate path releases the player and forces the state to CLOSED, so a
                // later createRtcConnection for this serial takes the reconnect branch.
                connection.closeP2pConnection(true);
            }
        }
        return ;
    }

    /**
     * Per-target connection state. Its public fields are written by createRtcConnection, by the
     * peer state observer and by closeP2pConnection, and are read directly by the static methods
     * above.
     */
    public static final class RtcConnection {
        /**
         * Starts at NEW, so an entry that has never finished setup is treated as reconnectable by
         * createRtcConnection.
         */
        public PeerConnection.PeerConnectionState connectionState = PeerConnection.PeerConnectionState.NEW;
        public String linkToken;

        public String sn;
        public PeerConnectionWrapper peerConnection;
        public DataChannelWrapper dataChannel;

        public Player player;

        /**
         * Passed to player.createRtcConnection. On each change it stores the state, attaches the
         * data channel observer on CONNECTED, and only then notifies native and the listener, so
         * native calls made in response can already find the channel. Other states leave
         * dataChannel at its previous value.
         */
        private PeerConnectionWrapper.PeerStateObserver stateObserver = new PeerConnectionWrapper.PeerStateObserver() {
            @Override
            public void onState(PeerConnection.PeerConnectionState state) {
                LiveSdkLogger.d(getLogTag(), "RtcConnectionStateObserver onConnectionChange:"+state);
                connectionState = state;
                switch(connectionState){
                    case CONNECTED:
                        dataChannel = peerConnection.getDataChannel();
                        dataChannel.setObserver(dataChannelObserver);
                        break;
                    default:
                        break;
                }

                //call native method
                onPcStateChange(sn, state.ordinal());
                if( rtcStateListener !=null && rtcStateListener.get() != null){
                    rtcStateListener.get().onRtcStateChange(sn, linkToken, state.ordinal());
                }
            }
        };

        public void createRtcConnection(String targetId, A4xCommonEntity.CustomParam param) {
            LiveSdkLogger.d(getLogTag(), "RtcConnection.createRtcConnection, sn:" + targetId);
            sn = targetId;
            // The player is shared per serial through the manager, so repeated setup for one
            // serial reuses the same player.
            player = A4xPlayerManager.instance().createOrGetPlayer(sn);
            player.setLogLevel(0,"");
            if(A4xPlayerManager.instance().isStationPlayer(sn)){
                // A station player that has not been closed returns here, leaving peerConnection
                // and connectionState as they were and sending no listener notification.
                if(!player.hasClosed()){
                    RtcTracker.nativeTrackSafeRtcConnectProcess(sn, "start_safertc_failed", 0);
                    LiveSdkLogger.w(getLogTag(),"createRtcConnection aready have rtcconnection is connecting, sn:"+sn);
                    return;
                }
            }

            if(stationStateListener !=null && stationStateListener.get() != null && param!=null){
                param.stationStateListener = stationStateListener.get();
            }
            // The returned wrapper replaces any earlier one, and its current state is copied in
            // because the observer reports only later changes.
            peerConnection = player.createRtcConnection(param, stateObserver);
            connectionState = peerConnection.getState();
            // A peer that is already CONNECTED may not report that transition again, so the
            // channel and its observer are attached here as well.
            if(peerConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED){
                LiveSdkLogger.d(getLogTag(),"RtcConnection.createRtcConnection aready CONNECTED");
                dataChannel = peerConnection.getDataChannel();
                dataChannel.setObserver(dataChannelObserver);
            }
            // The listener gets the current state even when it is not yet CONNECTED, tagged with
            // the stored linkToken.
            if( rtcStateListener !=null && rtcStateListener.get() != null){
                rtcStateListener.get().onRtcStateChange(sn, linkToken, connectionState.ordinal());
            }

            RtcTracker.nativeTrackSafeRtcConnectProcess(sn, "start_safertc_success", 0);
        }

        public PeerConnection.PeerConnectionState getConnectionState(){
            LiveSdkLogger.d(getLogTag(), "getConnectionState, mConnectionState:" + connectionState);
            return connectionState;
        }
        public void closeP2pConnection(boolean closeNow){
            LiveSdkLogger.d(getLogTag(), "closeP2pConnection immediately:" + closeNow);
            // A null player means createRtcConnection never ran for this entry, so there is
            // nothing to close.
            if(player == null){
                return;
            }
            if(closeNow){
                player.release();
                connectionState = PeerConnection.PeerConnectionState.CLOSED;
            }else{
                // The deferred path leaves connectionState as it was; it changes only when the
                // observer later reports a new state.
                player.destroyRtcConnection();
            }

        }
        /**
         * Returns the already captured channel or null and never opens a new one; the label only
         * appears in the log.
         */
        public DataChannelWrapper createDataChannel(String label) {
            LiveSdkLogger.d(getLogTag(), "RtcConnection.createDataChannel, label:" + label);
            DataChannelWrapper channel = getDataChannelByLabel(label);
            if(channel == null){
                LiveSdkLogger.w(getLogTag(), "createDataChannel no exist datachannel");
                return channel;
            }
            if(channel.getState() == DataChannel.State.OPEN){
                LiveSdkLogger.d(getLogTag(), "createDataChannel exist channel state is OPEN");
                int dcid = channel.getChannelId();
                onDcStateChange(sn, dcid, channel.getState().ordinal());
            }else{
                LiveSdkLogger.d(getLogTag(), "createDataChannel return with state:"+channel.getState());
            }

            return channel;
        }
        public DataChannelWrapper getDataChannelById(int id){
            LiveSdkLogger.d(getLogTag(), "getDataChannelById, id:" + id);
            return dataChannel;
        }
        public DataChannelWrapper getDataChannelByLabel(String label){
            LiveSdkLogger.d(getLogTag(), "getDataChannelByLabel, label:" + label);
            return dataChannel;
        }

        /**
         * Attached to the data channel once the peer is CONNECTED; only binary data and state
         * changes are forwarded to native code.
         */
        private DataChannelWrapper.DataChannelObserver dataChannelObserver = new DataChannelWrapper.DataChannelObserver() {

            @Override
            public void onMessage(byte[] data){
                //无效回调

            }

            @Override
            public void onBinaryData(byte[] data, int size, int streamId){
                LiveSdkLogger.d(getLogTag(), "RtcConnectionStateObserver onBinaryData size:"+size);
                // Bit 1 of the third byte is the end flag, and frames without it are dropped.
                // Example: data[2]=0x02 gives endBit 1 and the frame goes on; 0x01 gives 0 and it
                // is dropped. Arrays shorter than three bytes throw here.
                int endBit = (data[2]&2)>>1;
                if(endBit == 0){
                    return ;
                }
                if(!CodecUtils.checkSCPBinaryMsg(data)){
                    return ;
                }
                // The whole array is forwarded with the stream id; size is used only for logging.
                A4xPeerFetch.onBinaryData(sn, streamId, data);
            }
            @Override
            public void onRecvFirstMessage(int stream){
                //无效回调
            }
            @Override
            public void onOpen() {

            }
            @Override
            public void onClose() {
                //无效回调

            }

            @Override
            public void onDataChannelStateChange(int streamId, String channelName, DataChannel.State state) {
                int val = state.ordinal();
                LiveSdkLogger.d(getLogTag(), "DataChannelObserver, onDataChannelStateChange, state="+state+
                        "channel="+streamId+",label="+channelName);
                switch (state) {
                    case OPEN:
                        LiveSdkLogger.d(getLogTag(), "DataChannelObserver, onDataChannelStateChange, CHANNEL_OPEN---webrtc");
                        // OPEN goes to native with the channel label through onDcOpen, while the
                        // other listed states go through onDcStateChange with their ordinal.
                        onDcOpen(sn, streamId, channelName);
                        break;
                    case CONNECTING:
                    case CLOSED:
                    case CLOSING:
                        onDcStateChange(sn, streamId, val);
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * Plain field holder that parseSCPPacket receives from Java; it implements JsonBean so it can
     * take part in the model's JSON handling.
     */
    public static final class ScpPacket implements JsonBean {
        public int magic;
        public int ver;
        public int seq;
        public int reserved;
        public int fin;
        public int http;
        public int len;
        public int trans;
        public int streamId;
        public byte[] payload;
    }


    /**
     * Delegates to the player manager by serial.
     */
    public static boolean isSupportMultiTrack(String sn){
        return A4xPlayerManager.instance().isSupportMultiTrack(sn);
    }

}
