package com.belvovia.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity broadcasts once registered and tells its listeners when the network is
 * lost or when a network (re)connects or changes type. The type passed to onNetConnected is
 * NetworkUtils' simple type: 1 Wi-Fi, 2 mobile, 3 other.
 */
public final class NetStateChangeHelper {
    private static final NetStateChangeHelper INSTANCE = new NetStateChangeHelper();

    private final List<NetStateListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;
    /**
     * The type last reported, -1 before the first broadcast.
     */
    private int lastType = -1;

    private NetStateChangeHelper() {
    }

    public static NetStateChangeHelper getInstance() {
        return INSTANCE;
    }

    public interface NetStateListener {
        void onNetConnected(int netType);

        void onNetDisconnected();
    }

    public synchronized void addListener(NetStateListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeListener(NetStateListener listener) {
        listeners.remove(listener);
    }

    public synchronized void clear() {
        listeners.clear();
    }

    /**
     * Starts watching; a second call while registered does nothing.
     */
    @SuppressWarnings("deprecation")
    public synchronized void registerReceiver(Context context) {
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    onNetworkChanged(NetworkUtils.getSimpleNetworkType(ctx));
                }
            }
        };
        context.getApplicationContext().registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void unregisterReceiver(Context context) {
        if (receiver == null) return;
        try {
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // already unregistered by the system
        }
        receiver = null;
        lastType = -1;
    }

    /**
     * Repeated broadcasts with an unchanged type are not passed on.
     */
    void onNetworkChanged(int type) {
        List<NetStateListener> targets;
        synchronized (this) {
            if (type == lastType) return;
            lastType = type;
            targets = new ArrayList<>(listeners);
        }
        LogUtils.d("NetStateChangeHelper", "network type " + type);
        for (NetStateListener listener : targets) {
            if (type == NetworkUtils.NETWORK_NONE) {
                listener.onNetDisconnected();
            } else {
                listener.onNetConnected(type);
            }
        }
    }
}
