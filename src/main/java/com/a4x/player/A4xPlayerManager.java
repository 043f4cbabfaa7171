/*
 * Keeps one process-wide registry of per-device players keyed by serial number and a table of each
 * device's capabilities, and starts up and tears down the shared SDK service context. Players are
 * created lazily by createOrGetPlayer, which stamps each one with the device type read from the
 * capability table, so capabilities should be registered first. Two separate locks guard the two
 * maps. Player methods hold playersLock and may then take deviceLock through getDevType, but no
 * method takes them in the reverse order. Teardown walks the player map, releases or closes each
 * entry, then destroys the shared RtcConnection.
 */
package com.a4x.player;

import android.util.Pair;

import com.a4x.player.internal.LiveSdkLogger;
import com.a4x.player.internal.MediaPlayer2;
import com.a4x.player.internal.RtcConnection;
import com.a4x.player.safertc.SafeRtcManager;
import com.belvovia.common.utils.AppInfoUtils;
import com.ai.addx.model.UserBean;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxnet.NodePreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class A4xPlayerManager {
    /**
     * Volatile so the double-checked lock in instance() never hands another thread a partly
     * constructed manager.
     */
    private static volatile A4xPlayerManager instance;
    /**
     * Guards deviceSupports only; it is always taken after playersLock when both are held.
     */
    private final Object deviceLock;
    /**
     * Capability records keyed by serial number; entries are added or merged but never removed.
     */
    private HashMap<String, A4xCommonEntity.DeviceSupport> deviceSupports;
    /**
     * At most one player per serial number, guarded by playersLock.
     */
    private HashMap<String, Player> players;
    private final Object playersLock;

    public static A4xPlayerManager instance() {
        // The outer check skips the lock on the common path; the inner check stops two threads
        // that both saw null from each building an instance.
        if (instance == null) {
            synchronized (A4xPlayerManager.class) {
                if (instance == null) {
                    instance = new A4xPlayerManager();
                }
            }
        }
        return instance;
    }

    private A4xPlayerManager() {
        this.players = new HashMap<>();
        this.playersLock = new Object();
        this.deviceSupports = new HashMap<>();
        this.deviceLock = new Object();
    }

    /**
     * Fills app metadata from the context holder, initializes the shared service context with the
     * current user's token and id, and always returns 0.
     */
    public int a4xSDKInit() {
        A4xServiceContext.AppInfo appInfo = new A4xServiceContext.AppInfo();
        appInfo.appName = AppInfoUtils.getAppName(AppContextHolder.getInstance().getmContext());
        appInfo.language = AppContextHolder.getInstance().getLanguage();
        appInfo.tenantId = AppContextHolder.getInstance().getmTenantId();
        appInfo.extraInfo = AppContextHolder.getInstance().getCountryNo();
        appInfo.bundle = AppInfoUtils.getAppPackageName(AppContextHolder.getInstance().getmContext());
        appInfo.version = AppInfoUtils.getAppVersionCode(AppContextHolder.getInstance().getmContext());
        appInfo.versionName = AppInfoUtils.getAppVersionName(AppContextHolder.getInstance().getmContext());
        String baseUrl = NodePreferences.getInstance(MyApp.getInstance()).getBaseUrl();
        int id = 0;
        String token = "";
        UserBean user = AccountManager.getInstance().getUser();
        // Without a signed-in user or token, initialization still runs with an empty token and id
        // 0.
        if (user != null && user.getToken() != null) {
            token = user.getToken().getToken();
            id = user.getId();
        }
        LiveSdkLogger.w("A4xMediaPlayerController", "======a4xSDKInit, serviceUrl=" + baseUrl + ", token=token, id:" + id);
        A4xServiceContext.instance().initialize(AppContextHolder.getInstance().getmContext(), appInfo, baseUrl, token, id);
        return 0;
    }

    /**
     * Variant that uses the MyApp context and fixes language, tenantId and extraInfo to constants
     * instead of reading them from the context holder; token and id fall back as in a4xSDKInit.
     */
    public int a4xPushSDKInit() {
        A4xServiceContext.AppInfo appInfo = new A4xServiceContext.AppInfo();
        appInfo.appName = AppInfoUtils.getAppName(MyApp.getInstance());
        appInfo.language = "en";
        appInfo.tenantId = "safemo";
        appInfo.extraInfo = "US";
        appInfo.bundle = AppInfoUtils.getAppPackageName(MyApp.getInstance());
        appInfo.version = AppInfoUtils.getAppVersionCode(MyApp.getInstance());
        appInfo.versionName = AppInfoUtils.getAppVersionName(MyApp.getInstance());
        String baseUrl = NodePreferences.getInstance(MyApp.getInstance()).getBaseUrl();
        int id = 0;
        String token = "";
        UserBean user = AccountManager.getInstance().getUser();
        if (!(user == null || user.getToken() == null)) {
            token = user.getToken().getToken();
            id = user.getId();
        }
        LiveSdkLogger.w("A4xMediaPlayerController", "======a4xSDKInit, serviceUrl=" + baseUrl + ", token=***");
        A4xServiceContext.instance().initialize(MyApp.getInstance(), appInfo, baseUrl, token, id);
        return 0;
    }

    public void a4xSDKUnInit() {
        LiveSdkLogger.w("A4xMediaPlayerController", "a4xSDKUnInit enter");
        // Station players are closed through SafeRtcManager by serial number instead of being
        // released; every other player gets release(). The map is cleared only after all entries
        // are handled.
        synchronized (this.playersLock) {
            for (Map.Entry<String, Player> next : this.players.entrySet()) {
                // Takes deviceLock while playersLock is held, which matches the lock order used
                // everywhere else.
                if (isStationPlayer(next.getKey())) {
                    SafeRtcManager.instance().closeSafeRTC(next.getKey());
                } else {
                    next.getValue().release();
                }
            }
            this.players.clear();
        }
        // The shared connection is destroyed last, outside the lock, once no player remains
        // registered.
        RtcConnection.instance().destroyConnection();
    }

    public boolean isStationPlayer(String sn) {
        return getDevType(sn) == A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_STATION;
    }

    public Player createOrGetPlayer(String sn) {
        androidx.test.internal.runner.SharedHelpers.logJoined("createOrGetPlayer, sn:", sn,
                "A4xMediaPlayerController");
        // Check and insert happen under one lock, so concurrent callers for the same sn get the
        // same instance.
        synchronized (this.playersLock) {
            if (!this.players.containsKey(sn)) {
                Player player = new MediaPlayer2(sn, A4xServiceContext.instance().getContext());
                // Type is fixed at creation: a capability registered for sn later does not change
                // it, and an unregistered sn gives DEV_PLAYER_TYPE_UNKNOWN.
                player.setDevPlayType(getDevType(sn));
                this.players.put(sn, player);
                LiveSdkLogger.w("A4xMediaPlayerController", "createOrGetPlayer, create new player, player=" + player);
                return player;
            }
            LiveSdkLogger.w("A4xMediaPlayerController", "createOrGetPlayer, found exist player, sn=" + sn);
            return this.players.get(sn);
        }
    }

    /**
     * No-op for an unknown sn; otherwise the player is removed and released under the lock,
     * whatever its device type.
     */
    public void destroyPlayer(String sn) {
        LiveSdkLogger.w("A4xMediaPlayerController", "destroyPlayer, sn=" + sn);
        synchronized (this.playersLock) {
            if (this.players.containsKey(sn)) {
                this.players.remove(sn).release();
            }
        }
    }

    /**
     * Stops live on every player except sn, passing reason 20 and no stream params; the players
     * stay registered.
     */
    public void stopOther(String sn) {
        synchronized (this.playersLock) {
            for (Map.Entry<String, Player> entry : this.players.entrySet()) {
                if (!entry.getKey().equals(sn)) {
                    entry.getValue().stopLive(20, null);
                }
            }
        }
    }

    /**
     * Stops every player but keeps them in the map, then destroys the shared connection.
     */
    public void stopAll() {
        synchronized (this.playersLock) {
            for (Map.Entry<String, Player> next : this.players.entrySet()) {
                next.getValue().stopLive(20, null);
            }
        }
        RtcConnection.instance().destroyConnection();
    }

    /**
     * Copies the players under the lock so callers can iterate without holding playersLock; later
     * map changes don't show in the copy.
     */
    public ArrayList<Player> getAllPlayers() {
        ArrayList<Player> res = new ArrayList<>();
        synchronized (this.playersLock) {
            for (Map.Entry<String, Player> entry : this.players.entrySet()) {
                res.add(entry.getValue());
            }
        }
        return res;
    }

    /**
     * Maps the stored int: 0 gives BATTERY, 1 gives STATION, 2 gives DEDICATEDPOWER. Any other
     * value, or an unknown sn, gives UNKNOWN.
     */
    public A4xCommonEntity.A4xDevPlayerType getDevType(String sn) {
        A4xCommonEntity.A4xDevPlayerType type;
        synchronized (this.deviceLock) {
            type = A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_UNKNOWN;
            if (this.deviceSupports.containsKey(sn)) {
                switch (this.deviceSupports.get(sn).deviceType) {
                    case 0:
                        type = A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_BATTERY;
                        break;
                    case 1:
                        type = A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_STATION;
                        break;
                    case 2:
                        type = A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_DEDICATEDPOWER;
                        break;
                }
            }
        }
        return type;
    }

    public void setDevType(String sn, A4xCommonEntity.A4xDevPlayerType devType) {
        synchronized (this.deviceLock) {
            // Only registers a default record; an existing record, such as one from
            // setDeviceSupport, is left untouched.
            if (!this.deviceSupports.containsKey(sn)) {
                // Stations get 2 tracks and all others 1, with stream always 1, so a station
                // registered here makes isSupportMultiTrack return true.
                int track = 1;
                if (devType == A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_STATION) {
                    track = 2;
                }
                A4xCommonEntity.DeviceSupport support = new A4xCommonEntity.DeviceSupport();
                support.deviceType = devType.ordinal();
                support.stream = 1;
                support.track = track;
                this.deviceSupports.put(sn, support);
            }
        }
    }

    /**
     * Holds deviceLock for the whole batch so readers see none or all of it; the nested lock in
     * setDeviceSupportSingle re-enters the same monitor.
     */
    public void setDeviceSupport(List<A4xCommonEntity.DeviceSupport> supports) {
        synchronized (this.deviceLock) {
            for (A4xCommonEntity.DeviceSupport support : supports) {
                setDeviceSupportSingle(support);
            }
        }
    }

    public void setDeviceSupportSingle(A4xCommonEntity.DeviceSupport support) {
        LiveSdkLogger.d("A4xMediaPlayerController", "setDeviceSupport sn:" + support.sn + ", devType:" + support.deviceType + ", stream:" + support.stream + ", track:" + support.track + ", originalModel:" + support.originalModel + ", deriveModel:" + support.deriveModel + ", firmwareVersion:" + support.firmwareVersion);
        // Stations are always treated as having two tracks.
        if (support.deviceType == A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_STATION.ordinal()) {
            // This changes the caller's own object before it is stored.
            support.track = 2;
        }
        synchronized (this.deviceLock) {
            // Merge rule: type, stream and track always overwrite, while model and firmware
            // strings overwrite only when non-empty, so a sparse update keeps earlier values.
            if (this.deviceSupports.containsKey(support.sn)) {
                A4xCommonEntity.DeviceSupport storedSupport = this.deviceSupports.get(support.sn);
                storedSupport.deviceType = support.deviceType;
                storedSupport.stream = support.stream;
                storedSupport.track = support.track;
                if (support.originalModel != null && support.originalModel.length() > 0) {
                    storedSupport.originalModel = support.originalModel;
                }
                if (support.deriveModel != null && support.deriveModel.length() > 0) {
                    storedSupport.deriveModel = support.deriveModel;
                }
                if (support.firmwareVersion != null && support.firmwareVersion.length() > 0) {
                    storedSupport.firmwareVersion = support.firmwareVersion;
                }
                this.deviceSupports.put(support.sn, storedSupport);
            } else {
                // A new sn stores the caller's object itself, so later merges change that same
                // instance.
                this.deviceSupports.put(support.sn, support);
            }
        }
    }

    /**
     * Returns the stored record itself, so the caller's edits reach the table without the lock; an
     * unknown sn gets a fresh default that is not stored.
     */
    public A4xCommonEntity.DeviceSupport getDeviceSupport(String sn) {
        synchronized (this.deviceLock) {
            if (this.deviceSupports.containsKey(sn)) {
                return this.deviceSupports.get(sn);
            }
            return new A4xCommonEntity.DeviceSupport();
        }
    }

    /**
     * Gives (stream, track) for a known sn and (1, 1) otherwise.
     */
    public Pair<Integer, Integer> getMultiStream(String sn) {
        synchronized (this.deviceLock) {
            if (this.deviceSupports.containsKey(sn)) {
                A4xCommonEntity.DeviceSupport support = this.deviceSupports.get(sn);
                return new Pair<>(Integer.valueOf(support.stream), Integer.valueOf(support.track));
            }
            return new Pair<>(1, 1);
        }
    }

    /**
     * Example: a station from setDevType has stream 1 and track 2, so this gives true; an unknown
     * sn gives false.
     */
    public boolean isSupportMultiTrack(String sn) {
        synchronized (this.deviceLock) {
            if (!this.deviceSupports.containsKey(sn)) {
                return false;
            }
            A4xCommonEntity.DeviceSupport support = this.deviceSupports.get(sn);
            return support.stream >= 1 && support.track >= 2;
        }
    }
}
