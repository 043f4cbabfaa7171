/*
 * Keeps one state record per serial number and moves it on websocket-connect and authentication
 * events: the websocket coming up only marks it as up, and only a successful authentication while
 * it is up makes the station connected. Every change is logged and handed, outside the lock, to
 * the station's listener as an ordinal; an event that leaves the state unchanged reports nothing.
 */
package com.a4x.player.internal;

import java.util.HashMap;

/**
 * Connection state of a base station, derived per serial number from the events of its signal
 * connection (websocket state and authentication). A change is reported to the listener set for
 * the station with its A4xStationConnectState ordinal.
 */
public final class A4xStationState {

    /**
     * The listener gets these ordinals: 0 idle, 1 connecting, 2 connected, 3 disconnected, 4 net
     * error.
     */
    public enum A4xStationConnectState {
        STATION_STATE_IDLE,
        STATION_STATE_CONNECTING,
        STATION_STATE_CONNECTED,
        STATION_STATE_DISCONNECTED,
        STATION_STATE_NET_ERROR
    }

    /** Values of the "kWsConnectEvent" event. */
    public enum WsConnectState {
        /**
         * Event values are compared by ordinal: 0 disconnected, 1 connecting, 2 connected.
         */
        WS_STATE_DISCONNECTED,
        WS_STATE_CONNECTING,
        WS_STATE_CONNECTED
    }

    /** Values of the "kWsAuthResultEvent" event. */
    public enum WsAuthResult {
        /**
         * 0 is success, 1 is failure; any other value changes nothing.
         */
        WS_AUTH_SUCCESS,
        WS_AUTH_FAILED
    }

    public interface StationStateListener {
        void onStationState(String sn, int state);
    }

    /**
     * One record per serial number, made on first use and never removed; every read and write
     * holds the lock of this map.
     */
    private static final HashMap<String, A4xStationState> states = new HashMap<>();

    private A4xStationConnectState state = A4xStationConnectState.STATION_STATE_IDLE;
    /**
     * Set by a connected event and cleared by a connecting one; an auth success counts only while
     * it is set.
     */
    private boolean wsConnected;
    private StationStateListener listener;

    private A4xStationState() {
    }

    /**
     * Callers must hold the states lock, since the lookup and the put are two separate map calls.
     */
    private static A4xStationState of(String sn) {
        A4xStationState s = states.get(sn);
        if (s == null) {
            s = new A4xStationState();
            states.put(sn, s);
        }
        return s;
    }

    /** Starts the station over from idle; the listener stays. */
    public static void nativeInit(String sn) {
        synchronized (states) {
            A4xStationState s = of(sn);
            s.state = A4xStationConnectState.STATION_STATE_IDLE;
            s.wsConnected = false;
        }
    }

    public static void setListener(String sn, StationStateListener listener) {
        synchronized (states) {
            of(sn).listener = listener;
        }
    }

    public static void nativeUpdateEventState(String sn, String eventName, int value) {
        StationStateListener listener;
        A4xStationConnectState next;
        synchronized (states) {
            A4xStationState s = of(sn);
            next = s.state;
            if ("kWsConnectEvent".equals(eventName)) {
                // Example: from idle, value 1 gives connecting (reported as 1); value 2 then only
                // sets wsConnected; auth value 0 then gives connected (2). A connected station
                // that sees value 1 stays connected but needs value 2 again before an auth success
                // counts.
                if (value == WsConnectState.WS_STATE_CONNECTING.ordinal()) {
                    s.wsConnected = false;
                    if (next != A4xStationConnectState.STATION_STATE_CONNECTED) {
                        next = A4xStationConnectState.STATION_STATE_CONNECTING;
                    }
                } else if (value == WsConnectState.WS_STATE_CONNECTED.ordinal()) {
                    s.wsConnected = true;
                } else if (next == A4xStationConnectState.STATION_STATE_CONNECTED) {
                    s.wsConnected = false;
                    next = A4xStationConnectState.STATION_STATE_DISCONNECTED;
                } else if (next == A4xStationConnectState.STATION_STATE_CONNECTING) {
                    // the websocket never came up
                    next = A4xStationConnectState.STATION_STATE_NET_ERROR;
                }
            } else if ("kWsAuthResultEvent".equals(eventName)) {
                if (value == WsAuthResult.WS_AUTH_SUCCESS.ordinal() && s.wsConnected) {
                    next = A4xStationConnectState.STATION_STATE_CONNECTED;
                } else if (value == WsAuthResult.WS_AUTH_FAILED.ordinal()) {
                    // A failed auth ends in disconnected from any state; an unknown event name
                    // leaves next unchanged.
                    next = A4xStationConnectState.STATION_STATE_DISCONNECTED;
                }
            }
            if (next == s.state) {
                return;
            }
            s.state = next;
            listener = s.listener;
        }
        LiveSdkLogger.d("A4xStationState", "station sn:" + sn + " state:" + next);
        // The listener is read under the lock but called after it is released, with the state's
        // ordinal.
        if (listener != null) {
            listener.onStationState(sn, next.ordinal());
        }
    }
}
