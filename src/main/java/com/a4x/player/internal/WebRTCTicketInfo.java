/*
 * Keeps one ticket object per device serial number in a shared static registry, and gets a
 * connection ticket for each one: signal server, access token, websocket path and ICE servers.
 * getWebRTCTicket starts a worker thread that first tries the ticket files cached on disk. It
 * throws the cached copy away when the local-or-cloud mode no longer matches the network, and
 * reports a usable copy to the listener. It then always starts a TicketFetchThread, whose
 * TicketResponseHandler parses the server reply, writes it through cacheRtcTicket and reports the
 * final code. Only one fetch runs per object at a time: mIsExecutingGetTicket is set in
 * getWebRTCTicket and cleared only when the response handler finishes.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xPlayerManager;
import com.a4x.player.A4xServiceContext;
import com.a4x.player.safertc.SafeRtcManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringConcat;

public class WebRTCTicketInfo implements Serializable {

    private final String TAG = "WebRTCTicketInfo";
    /**
     * Guards every read and write of mTicketManager in getTicket, so two callers asking for the
     * same serial number get the same object.
     */
    public final static Object mManagerLock = new Object();
    /**
     * Maps a serial number to its single ticket object; entries are added by getTicket and never
     * removed in this class.
     */
    public static Map<String, WebRTCTicketInfo> mTicketManager = new HashMap<>();
    public DataBean mData = new DataBean();
    public Result mResult = new Result();
    /**
     * Set only by getTicket when the object is created; the fetch thread, the cache file names and
     * the station checks all read it.
     */
    String mSerialNumber;
    /**
     * Holds "local" or "cloud" as written by parseTicket (from the "iot" key, or "cloud" when
     * absent); getWebRTCTicket compares it with the current network mode to decide whether the
     * ticket still applies.
     */
    public String mIotMode = "cloud";

    public TicketObserver mTicketObserver = null;
    public A4xCommonEntity.CustomParam mCustomParam = null;

    /**
     * True while a fetch is in progress; set inside synchronized(this) in getWebRTCTicket and
     * cleared in the finally block of TicketResponseHandler.onResponse.
     */
    volatile boolean mIsExecutingGetTicket = false;

    public static class Result implements Serializable {

        private int result;
        private String msg;

        public Result() {
            // -1 marks a result that has not been parsed yet; parseTicket overwrites it with the
            // "result" value, or 0 when that key is missing.
            this.result = -1;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public static class DataBean implements Serializable {

        public String traceId;
        public String groupId;
        public String role;
        public String id;
        public String signalServer;
        public ArrayList<CommonEntry.IceServer> iceServer = new ArrayList<>();
        public String signalServerIpAddress = "";
        /**
         * 443 is the default used when signalServer carries no second colon, that is, no explicit
         * port.
         */
        public int signalPort = 443;

        public String sign;
        public long time;
        public int signalPingInterval;
        public int appStopLiveTimeout;
        public String websocketPath;
        public String accessToken;
        public Long expirationTime;

        /**
         * Private lock used by getIceServer and setIceServer, so that a refill of iceServer is not
         * seen half-done through those two methods.
         */
        private final Object iceServerLock = new Object();

        public DataBean() {
        }

        @Override
        public String toString() {
            // Serializes the ticket back to JSON for logging. A JSONException, for example from an
            // IceServer whose toString is not valid JSON, is printed and leaves out every key from
            // that point on.
            JSONObject webRTCTicketJson = new JSONObject();
            try {
                webRTCTicketJson.put("traceId", traceId);
                webRTCTicketJson.put("groupId", groupId);
                webRTCTicketJson.put("role", role);
                webRTCTicketJson.put("id", id);
                webRTCTicketJson.put("signalServer", signalServer);
                webRTCTicketJson.put("signalServerIpAddress", signalServerIpAddress);
                webRTCTicketJson.put("sign", sign);
                webRTCTicketJson.put("time", time);
                webRTCTicketJson.put("signalPingInterval", signalPingInterval);
                webRTCTicketJson.put("appStopLiveTimeout", appStopLiveTimeout);
                webRTCTicketJson.put("expirationTime", expirationTime);
                webRTCTicketJson.put("websocketPath", websocketPath);
                webRTCTicketJson.put("accessToken", accessToken);
                webRTCTicketJson.put("signalPort", signalPort);

                JSONArray jsonArrayIceServer = new JSONArray();
                for (CommonEntry.IceServer iceServerItem : iceServer) {
                    // Each entry is re-parsed from its own toString, so IceServer.toString must
                    // produce a JSON object for the array to be filled.
                    JSONObject jsonObjIceServer = new JSONObject(iceServerItem.toString());
                    jsonArrayIceServer.put(jsonObjIceServer);
                }
                webRTCTicketJson.put("iceServer", jsonArrayIceServer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return webRTCTicketJson.toString();
        }

        public ArrayList<CommonEntry.IceServer> getIceServer() {
            synchronized (iceServerLock) {
                // Hands out the same list object that setIceServer clears and refills; the lock
                // covers only the read of the reference.
                return iceServer;
            }
        }

        public String getIceServerString() {
            String iceServerStr = "";
            for (int i = 0; i < iceServer.size(); i++) {
                StringBuilder tmpIceServerStr = StringConcat.builderOf(iceServerStr).append(iceServer.get(i).url).append(":").append(iceServer.get(i).ipAddress);
                iceServerStr = androidx.camera.core.StringHelpers.concat(tmpIceServerStr.toString(), ";");
            }
            return iceServerStr;
        }

        public void setIceServer(final ArrayList<CommonEntry.IceServer> iceServerOther) {
            synchronized (iceServerLock) {
                // Refills the existing list rather than swapping in the argument, so references
                // returned earlier by getIceServer see the new entries.
                iceServer.clear();
                for (int i = 0; i < iceServerOther.size(); i++) {
                    iceServer.add(iceServerOther.get(i));
                }
            }
        }
    }

    public WebRTCTicketInfo() {
    }

    /**
     * Returns the registry entry for this serial number, creating and registering one on first
     * use; a second call with the same value returns the same instance.
     */
    public static WebRTCTicketInfo getTicket(String serialNumber) {
        WebRTCTicketInfo ticket;
        synchronized (mManagerLock) {
            if (!mTicketManager.containsKey(serialNumber)) {
                ticket = new WebRTCTicketInfo();
                ticket.mSerialNumber = serialNumber;
                mTicketManager.put(serialNumber, ticket);
            } else {
                ticket = mTicketManager.get(serialNumber);
            }
        }
        return ticket;
    }

    /**
     * Forwards to the observer only when one is set; with no observer, log events are dropped.
     */
    final void logReport(final String eventId, final String eventInfo, final String errMsg) {
        if (mTicketObserver != null) {
            mTicketObserver.onLogReport(eventId, eventInfo, errMsg);
        }
    }


    /**
     * Worker that asks RtcConnection for a new ticket and passes its own fields (target ticket,
     * reconnect flag, listener) to the response handler.
     */
    private static class TicketFetchThread extends Thread {

        final WebRTCTicketInfo ticketInfo;
        final boolean networkChanged;
        final TicketCompleteListener listener;

        TicketFetchThread(final WebRTCTicketInfo ticketInfo, final boolean networkChanged, final TicketCompleteListener listener) {
            this.ticketInfo = ticketInfo;
            this.networkChanged = networkChanged;
            this.listener = listener;
        }

        @Override
        public void run() {
            ticketInfo.logReport("getWebRtcTicket", "start get webrtcticket", "");
            // The reply comes back through TicketResponseHandler.onResponse, which parses it,
            // caches it and clears the busy flag.
            RtcConnection.instance().getWebRTCTicket(ticketInfo.mSerialNumber, ticketInfo.mCustomParam, new TicketResponseHandler(this));
        }

    }

    /**
     * Turns the server reply into cached ticket state and always finishes by reporting to the
     * listener and clearing mIsExecutingGetTicket, whichever branch returns early.
     */
    private static class TicketResponseHandler implements RtcConnection.ResponseListener {

        final TicketFetchThread fetchThread;

        TicketResponseHandler(final TicketFetchThread thread) {
            this.fetchThread = thread;
        }

        @Override
        public void onResponse(final int errCode, final String content) {

            final TicketFetchThread thread = fetchThread;
            // Starts from the caller's reconnect flag; it is raised later when the fetched signal
            // server differs from the previous one.
            boolean reconnect = thread.networkChanged;
            // Stays 0 on a transport failure, so the finally block reports errCode in that case
            // and the server result code otherwise.
            int result = 0;

            try {
                A4xEventTracker.nativeUpdateSafeRtcProcessParam(thread.ticketInfo.mSerialNumber, new A4xEventTracker.TrackSafeRtcProcessParam.Builder().webSocketTicketUrl(RtcConnection.instance().apiUrl).build());

                // Transport failure: for example errCode=7 leaves result at 0, and the listener
                // receives onComplete(7, false, reconnect, false).
                if (errCode != 0) {
                    LiveSdkLogger.e(thread.ticketInfo.TAG, "getWebRTCTicket failed, sn=" + thread.ticketInfo.mSerialNumber + ", errCode="
                            + errCode + ",apiurl=" + A4xServiceContext.instance().nodeUrl());
                    thread.ticketInfo.logReport(null, "get webrtcticket failed", "getWebRtcTicketFail:" + errCode);
                    RtcTracker.nativeTrackSafeRtcConnectProcess(thread.ticketInfo.mSerialNumber,
                            "get_websocket_ticket",
                            errCode);
                    return;
                }

                JSONObject webrtcTicketJson;
                try {
                    webrtcTicketJson = new JSONObject(content);
                    result = webrtcTicketJson.getInt("result");
                } catch (JSONException jsonException) {
                    // A reply that is not JSON, or has no integer "result", is reported to the
                    // listener as -1.
                    result = -1;
                    LiveSdkLogger.e(thread.ticketInfo.TAG, "asyncCacheWebRTCTicket getWebRtcticket, exception:" + jsonException);
                    thread.ticketInfo.logReport("getWebRtcTicket", "get webrtcticket failed", "get webrtcticket failed");
                    return;
                }

                RtcTracker.nativeTrackSafeRtcConnectProcess(thread.ticketInfo.mSerialNumber,
                        "get_websocket_ticket",
                        result);

                if (result != 0)  {
                    thread.ticketInfo.logReport(null, "get webrtcticket failed", "getWebRtcTicketFail:" + result);
                    // Account and device-state codes (not logged in, login expired, kicked, token
                    // missing, dormancy plan, 4G no access) go to the observer's onError. Any
                    // other nonzero code only ends early when reconnect is set, and either way the
                    // listener still gets the code.
                    if (result != A4xCommonEntity.ErrorMessage.ERR_NOT_LOGIN.index &&
                            result != A4xCommonEntity.ErrorMessage.ERR_LOG_IN_EXPIRED.index &&
                            result != A4xCommonEntity.ErrorMessage.ERR_ACCOUNT_GET_KICKED.index &&
                            result != A4xCommonEntity.ErrorMessage.ERR_TOKEN_MISSING.index &&
                            result != A4xCommonEntity.ErrorMessage.ERR_IN_DORMANCYPLAN.index &&
                            result != A4xCommonEntity.ErrorMessage.ERR_DEVICE_4G_NO_ACCESS.index) {
                        if (reconnect) {
                            LiveSdkLogger.e(thread.ticketInfo.TAG, "getWebRTCTicket failed, and there have no valid cache webrtcTicket info");
                            return;
                        }
                    } else {
                        LiveSdkLogger.e(thread.ticketInfo.TAG, "getWebRTCTicket failed, result=" + result);
                        if (result == A4xCommonEntity.ErrorMessage.ERR_ACCOUNT_GET_KICKED.index) {
                            RtcTracker.nativeTrackSafeRtcConnectProcess(thread.ticketInfo.mSerialNumber,
                                    "safertc_failed",
                                    A4xCommonEntity.ErrorMessage.ERR_ACCOUNT_GET_KICKED.index);
                        }
                        if (thread.ticketInfo.mTicketObserver != null) {
                            thread.ticketInfo.mTicketObserver.onError(result);
                        }
                        return;
                    }
                } else {
                    LiveSdkLogger.i(thread.ticketInfo.TAG, "asyncCacheWebRTCTicket getWebRtcticket SUCC---webrtc, content=" + content);
                    thread.ticketInfo.logReport("getWebRtcTicket", "get webrtcticket successfully", "");

                    // For a station, a ticket whose "iot" value disagrees with the station's
                    // current local mode is dropped without caching. The finally block then still
                    // reports 0, because result is 0 here.
                    if (A4xPlayerManager.instance().getDevType(thread.ticketInfo.mSerialNumber) == A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_STATION) {
                        SafeRtcManager.ConnectTicket ticket = SafeRtcManager.instance().getBxStationTicket(thread.ticketInfo.mSerialNumber);

                        if ((ticket != null && ticket.localIotMode && !webrtcTicketJson.optString("iot", "").equals("local")) ||
                                ((ticket != null && !ticket.localIotMode) && webrtcTicketJson.optString("iot", "").equals("local"))) {
                            LiveSdkLogger.e(thread.ticketInfo.TAG, "getWebRTCTicket mdns not match the webrtcTicket info" + " isLocalIotMode:" + ticket.localIotMode);
                            return;
                        }
                    }

                    // The previous signal server is saved before cacheRtcTicket overwrites mData,
                    // so the two can be compared afterwards.
                    String oldSignalServerUrl = null;
                    if (thread.ticketInfo.mData != null && thread.ticketInfo.mData.signalServer != null) {
                        oldSignalServerUrl = thread.ticketInfo.mData.signalServer;
                    }

                    thread.ticketInfo.cacheRtcTicket(thread.ticketInfo.mSerialNumber, content);

                    if (thread.ticketInfo.mData != null && thread.ticketInfo.mData.signalServer != null && oldSignalServerUrl != null && !oldSignalServerUrl.equals(thread.ticketInfo.mData.signalServer)) {
                        if (!reconnect) {
                            reconnect = true;
                            LiveSdkLogger.w(thread.ticketInfo.TAG, "getWebRTCTicket, reconnect, oldSignalServerUrl:" + oldSignalServerUrl + ", newSignalUrl:" + thread.ticketInfo.mData.signalServer);
                        }
                    }
                }
            } finally {
                if (thread.listener != null) {
                    // Reports the server result when it is nonzero, otherwise the transport code.
                    // For example, errCode 0 with result 0 reports 0, and errCode 0 with result 12
                    // reports 12.
                    thread.listener.onComplete(result == 0 ? errCode : result, false, reconnect, false);
                }
                // Cleared last, so a new getWebRTCTicket call on this object can only start its
                // fetch after the listener has been told.
                thread.ticketInfo.mIsExecutingGetTicket = false;
            }
        }
    }

    private String getTicketInfoFileName(String serialNumber) {
        // Ticket cache file: the cache directory followed by the serial number with a "_ticket"
        // suffix, the same name cleanCacheData deletes.
        return StringConcat.concat(getLocalCacheDir(), serialNumber, "_ticket");
    }

    private String getIceServerInfoFileName(String serialNumber) {
        return StringConcat.concat(getLocalCacheDir(), serialNumber, "_ice");
    }

    private String getLocalCacheDir() {
        return CodecUtils.getAppPrivateDir() + "/iot_server_cache/";
    }

    /**
     * When the station ticket is in local mode, sets every "iceServers" entry's ipAddress to the
     * station's signalIp. Otherwise, or when the JSON cannot be parsed, the content is returned
     * unchanged.
     */
    private String replaceWithLocalmDNSIpAddr(String serialNumber, String content) {
        SafeRtcManager.ConnectTicket ticket = SafeRtcManager.instance().getBxStationTicket(serialNumber);
        if (ticket != null && ticket.localIotMode) {
            try {
                JSONObject jsonObj = new JSONObject(content);
                JSONArray iceServerList = jsonObj.getJSONArray("iceServers");
                for (int i = 0; i < iceServerList.length(); i++) {
                    JSONObject iceServer = iceServerList.getJSONObject(i);
                    iceServer.put("ipAddress", ticket.signalIp);
                }
                jsonObj.put("iceServers", iceServerList);
                content = jsonObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Parses the reply into this object first and writes the raw text to disk only if parsing
     * succeeds, so the file always holds a ticket that parseTicket accepted.
     */
    public void cacheRtcTicket(String serialNumber, String ticketInfo) {
        LiveSdkLogger.d(TAG, "cacheRtcTicket ticketInfo:" + ticketInfo);

        int errCode = parseTicket(ticketInfo);
        if (errCode != 0) {
            LiveSdkLogger.e(TAG, "parse webrtc ticketinfo failed");
            return;
        }

        Writer writer = null;
        String filePath = getLocalCacheDir();
        try {
            File dir = new File(filePath);
            // Creates the cache directory on first use; the results of mkdirs and createNewFile
            // are not checked, and a failure surfaces as an IOException from FileWriter.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String fileName = getTicketInfoFileName(serialNumber);

            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter truncates the file, so each call replaces the previous ticket rather than
            // appending to it.
            writer = new FileWriter(file);
            writer.write(ticketInfo);
            LiveSdkLogger.d(TAG, "cacheToLocalStorage, data=" + ticketInfo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            LiveSdkLogger.e(TAG, "file io failed, path=" + filePath);
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same write path as cacheRtcTicket, but for the ICE server list. Local-mode IP rewriting
     * happens before parsing, so both memory and the file hold the rewritten addresses.
     */
    public void cacheIceServer(String serialNumber, String content) {
        androidx.test.internal.runner.SharedHelpers.logJoined("cacheIceServer iceInfo:", content, TAG);
        content = replaceWithLocalmDNSIpAddr(serialNumber, content);
        int errCode = parseIceServer(content);
        if (errCode != 0) {
            LiveSdkLogger.e(TAG, "parse webrtc ticketinfo failed");
            return;
        }
        Writer writer = null;
        String filePath = getLocalCacheDir();
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String fileName = getIceServerInfoFileName(serialNumber);

            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            writer = new FileWriter(file);
            writer.write(content);
            LiveSdkLogger.d(TAG, "cacheToLocalStorage, data=" + content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            LiveSdkLogger.e(TAG, "file io failed, path=" + filePath);
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the ticket and ICE cache files for one serial number; missing files are skipped.
     */
    public void cleanCacheData(String serialNumber) {
        String filePath = getLocalCacheDir();
        String ticketFileName = androidx.camera.core.StringHelpers.concat(serialNumber, "_ticket");
        String iceFileName = androidx.camera.core.StringHelpers.concat(serialNumber, "_ice");

        boolean ret = false;
        File file = new File(filePath, ticketFileName);
        if (file.exists()) {
            // ret keeps only the last delete that was attempted. For example, a deleted ticket
            // file and a missing ICE file log true.
            ret = file.delete();
        }

        file = new File(filePath, iceFileName);
        if (file.exists()) {
            ret = file.delete();
        }
        LiveSdkLogger.d(TAG, androidx.camera.camera2.internal.StringBuilderHelpers.builderOf("cleanCacheData ticketfileName:",
                ticketFileName, ", iceFileName:", iceFileName, ", ret:").append(ret).toString());
    }

    /**
     * Returns at once; all work runs on a new thread, and the listener may be called twice: once
     * for a usable cached ticket and once when the network fetch completes.
     */
    public void getWebRTCTicket(final TicketCompleteListener listener) {
        LiveSdkLogger.i(TAG, "getWebRTCTicket enter");

        new Thread() {
            @Override
            public void run() {
                // Checks and sets the busy flag under this object's monitor, so concurrent callers
                // cannot both start a fetch.
                synchronized (WebRTCTicketInfo.this) {
                    if (mIsExecutingGetTicket) {
                        LiveSdkLogger.w(TAG, "getWebRTCTicket is already executing");
                        return;
                    }
                    mIsExecutingGetTicket = true;
                }

                boolean reconnect = false;
                boolean lastUseLocalIot = false;

                // For a station, records the local mode before discovery so that a mode change
                // caused by discovery can be detected once the cache has been read.
                if (A4xPlayerManager.instance().getDevType(mSerialNumber) == A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_STATION) {
                    lastUseLocalIot = SafeRtcManager.instance().isLocalIotMode(mSerialNumber);
                    SafeRtcManager.instance().discoverLocalDevice(mSerialNumber);
                }

                // Reading the cache also runs parseTicket, which sets mIotMode from the cached
                // "iot" value used in the check below.
                boolean ret = useLocalCacheWebrtcTicket(mSerialNumber);
                if (lastUseLocalIot != SafeRtcManager.instance().isLocalIotMode(mSerialNumber)) {
                    LiveSdkLogger.w(TAG, "getWebRTCTicket network may changed, dont use cached ticket, lastUseLocalIot:" + lastUseLocalIot);
                    ret = false;
                    reconnect = true;
                }

                // the cached ticket is only usable if its iot mode matches the current network
                boolean nowUseLocalIot = SafeRtcManager.instance().isLocalIotMode(mSerialNumber);
                // Example: the network is now local but the cached ticket says "cloud", so the
                // condition is false and the cache is discarded with reconnect=true. Matching
                // modes, or a null mode, keep it.
                boolean needRefresh = (nowUseLocalIot && (mIotMode == null || mIotMode.equals("local"))) ||
                        (!nowUseLocalIot && (mIotMode == null || mIotMode.equals("cloud")));
                if (!needRefresh) {
                    LiveSdkLogger.w(TAG, "getWebRTCTicket network may changed, iotMode:" + mIotMode + ", nowUseLocalIot:" + nowUseLocalIot);
                    ret = false;
                    reconnect = true;
                }

                if (ret) {
                    LiveSdkLogger.i(TAG, "getWebRTCTicket use cached ticket,signalServer:" + mData.signalServer);
                    logReport(null, "use local cached webrtc ticket info", "");

                    if (listener != null) {
                        // Cached path: code 0, cacheValue true, no reconnect, and isStartConnect
                        // true so the caller can connect before the fresh ticket arrives.
                        listener.onComplete(0, true, false, true);
                    }
                }

                // Runs even when the cache was used, so the stored ticket is always refreshed from
                // the server.
                asyncCacheWebRTCTicket(reconnect, listener);
            }

        }.start();
    }

    private void asyncCacheWebRTCTicket(boolean reconnect, final TicketCompleteListener listener) {
        LiveSdkLogger.i(TAG, "asyncCacheWebRTCTicket getWebRtcticket---webrtc");

        new TicketFetchThread(this, reconnect, listener).start();
    }

    /**
     * Loads the cached ticket and, when needed, the cached ICE list into this object. Every
     * failure throws an IOException so that the catch block returns false.
     */
    public boolean useLocalCacheWebrtcTicket(String serialNumber) {
        String filePath = null;
        boolean useCached = false;
        BufferedReader reader = null;
        try {
            filePath = getTicketInfoFileName(serialNumber);
            String iceServerFileName = getIceServerInfoFileName(serialNumber);
            LiveSdkLogger.d(TAG, "useLocalCacheWebrtcTicket WebrtcTicket ticketFile name:" + filePath + ", iceServerFileName:" + iceServerFileName);

            File file = new File(filePath);
            if (file.exists()) {
                reader = new BufferedReader(new FileReader(file));
                // Only one read of at most 8192 chars is made from each file, and the whole buffer
                // is handed to the parser.
                char[] buf = new char[8192];
                int read = reader.read(buf);

                if (read != -1) {
                    LiveSdkLogger.d(TAG, "read local cached ticket info:" + String.copyValueOf(buf, 0, read));
                    if (0 == parseTicket(String.valueOf(buf))) {
                        // A cached ticket counts only when both accessToken and websocketPath are
                        // non-empty; optString yields "" for missing keys.
                        if (mData.accessToken.length() != 0 && mData.websocketPath.length() != 0) {
                            // The ICE file is needed only when the ticket itself carried no ICE
                            // servers, in which case the ICE file must exist and parse.
                            if (mData.iceServer == null || mData.iceServer.size() == 0) {
                                file = new File(iceServerFileName);
                                if (!file.exists()) {
                                    throw new IOException();
                                }
                                reader.close();
                                reader = new BufferedReader(new FileReader(file));
                                read = reader.read(buf);
                                if (read != -1) {
                                    LiveSdkLogger.d(TAG, "read local cached ice info:" + String.copyValueOf(buf, 0, read));
                                    int ret = parseIceServer(String.valueOf(buf));
                                    if (ret == 0) {
                                        useCached = true;
                                    } else {
                                        throw new IOException();
                                    }
                                } else {
                                    throw new IOException();
                                }
                            } else {
                                useCached = true;
                            }
                        } else {
                            throw new IOException();
                        }
                    } else {
                        throw new IOException();
                    }
                } else {
                    throw new IOException();
                }
            } else {
                throw new IOException();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            LiveSdkLogger.e(TAG, "useLocalCacheWebrtcTicket useCached = " + useCached + " e:" + e);
            useCached = false;
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return useCached;
    }

    /**
     * Fills mResult, mIotMode and mData from a reply whose "data" object must contain
     * "signalServer". Fields assigned before a JSONException stay changed, and the method returns
     * -1.
     */
    public int parseTicket(String content) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            mResult.setResult(jsonObj.optInt("result"));
            mResult.setMsg(jsonObj.optString("msg"));

            if (jsonObj.has("iot")) {
                mIotMode = jsonObj.optString("iot");
            } else {
                mIotMode = "cloud";
            }

            JSONObject dataObj = jsonObj.getJSONObject("data");
            mData.signalServer = dataObj.getString("signalServer");
            int last = 0;
            int index = mData.signalServer.indexOf(":", last);
            last = index + 1;
            int endIndex = mData.signalServer.indexOf(":", last);
            if (endIndex == -1) {
                mData.signalPort = 443;
            } else {
                mData.signalPort = Integer.parseInt(mData.signalServer.substring(endIndex + 1, mData.signalServer.length()));
            }
            if (dataObj.has("signalServerIpAddress")) {
                mData.signalServerIpAddress = dataObj.getString("signalServerIpAddress");
            }
            mData.groupId = dataObj.optString("groupId");

            mData.sign = dataObj.optString("sign");
            mData.time = dataObj.optLong("time");

            mData.traceId = dataObj.optString("traceId");
            mData.role = dataObj.optString("role");
            mData.id = dataObj.optString("id");
            mData.websocketPath = dataObj.optString("websocketPath");
            mData.accessToken = dataObj.optString("accessToken");
            mData.expirationTime = dataObj.optLong("expirationTime");
            if (mData.expirationTime > 0) {
                long ms = mData.expirationTime - System.currentTimeMillis();
            }

            mData.appStopLiveTimeout = dataObj.optInt("appStopLiveTimeout");
            mData.signalPingInterval = dataObj.optInt("signalPingInterval");

            // The ICE list is replaced only when "iceServer" is present; otherwise the list from
            // an earlier parse stays. Each entry needs url, credential and username, while
            // ipAddress defaults to "".
            if (dataObj.has("iceServer")) {
                ArrayList<CommonEntry.IceServer> iceServerTmp = new ArrayList<>();
                JSONArray iceServerList = dataObj.getJSONArray("iceServer");
                for (int i = 0; i < iceServerList.length(); i++) {
                    CommonEntry.IceServer iceServerItem = new CommonEntry.IceServer();
                    iceServerItem.url = iceServerList.getJSONObject(i).getString("url");
                    iceServerItem.credential = iceServerList.getJSONObject(i).getString("credential");
                    iceServerItem.username = iceServerList.getJSONObject(i).getString("username");
                    iceServerItem.ipAddress = iceServerList.getJSONObject(i).optString("ipAddress", "");

                    iceServerTmp.add(iceServerItem);
                }
                mData.setIceServer(iceServerTmp);
            }
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Replaces the ICE list from a top-level "iceServers" array, a different key from the
     * "iceServer" inside ticket data. A missing key or field returns -1 and keeps the old list.
     */
    public int parseIceServer(String content) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONArray iceServerList = jsonObj.getJSONArray("iceServers");
            ArrayList<CommonEntry.IceServer> iceServerTmp = new ArrayList<>();
            for (int i = 0; i < iceServerList.length(); i++) {
                CommonEntry.IceServer iceServerItem = new CommonEntry.IceServer();
                iceServerItem.url = iceServerList.getJSONObject(i).getString("url");
                iceServerItem.credential = iceServerList.getJSONObject(i).getString("credential");
                iceServerItem.username = iceServerList.getJSONObject(i).getString("username");
                iceServerItem.ipAddress = iceServerList.getJSONObject(i).optString("ipAddress", "");

                iceServerTmp.add(iceServerItem);
            }
            mData.setIceServer(iceServerTmp);
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * errCode is 0 on success; cacheValue and isStartConnect are true only for a report from the
     * disk cache; isReconnect tells the caller that the network mode or the signal server changed.
     */
    public interface TicketCompleteListener {

        void onComplete(int errCode, boolean cacheValue, boolean isReconnect, boolean isStartConnect);
    }

    /**
     * onError receives only the account and device-state codes picked out in
     * TicketResponseHandler; onLogReport receives every event passed to logReport.
     */
    public interface TicketObserver {

        void onError(final int errCode);

        void onLogReport(final String eventId, final String eventInfo, final String errMsg);
    }

}
