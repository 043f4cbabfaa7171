/*
 * Discovers "_http._tcp" DNS-SD services over Wi-Fi through NsdManager and hands the collected
 * devices list to a DiscoveryListener. start resets all state and reports an empty list at once
 * when the network is not Wi-Fi or the type check throws SecurityException. Otherwise it starts
 * discovery and blocks the calling thread up to 500 ms on a condition before reporting the list.
 * The static helpers take the instance so callback objects can queue and resolve services one at a
 * time, mark a device found and wake the waiting start. stop must run before another start, since
 * start returns early while discovering is set.
 */
package com.a4x.player.safertc;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.a4x.player.internal.LiveSdkLogger;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class LocalDeviceDiscovery {
    private NsdManager nsdManager;
    private NsdManager.DiscoveryListener discoveryListener;
    private NsdManager.ResolveListener resolveListener;
    /**
     * Services waiting to be resolved; resolveNextService drains it one entry per call.
     */
    ConcurrentLinkedQueue<NsdServiceInfo> pendingServices = new ConcurrentLinkedQueue<>();
    /**
     * The same list instance is passed to the listener on every call and is cleared by start and
     * stop, so a listener that keeps the reference sees it emptied later.
     */
    public LinkedList devices = new LinkedList();
    public DiscoveryListener listener;
    /**
     * Used only for start's bounded wait and the signal sent by stopDiscovery.
     */
    final ReentrantLock lock = new ReentrantLock();
    final java.util.concurrent.locks.Condition condition = lock.newCondition();
    String targetSn;
    boolean discovering = false;
    /**
     * Set just before each resolveService call, and cleared only by an empty poll or
     * markResolveIdle.
     */
    boolean resolveBusy;
    /**
     * If this is already true when start takes the lock, start reports without waiting at all.
     */
    boolean foundDevice;

    public interface DiscoveryListener {
        void onDiscoveryResult(List<DeviceInfo> devices);
    }

    public static final class DeviceInfo {
        public String sn;
        public String host;
    }

    /**
     * Blocks the caller for up to 500 ms, so it should not run on a thread that must stay
     * responsive.
     */
    public void start(String name, Context context) {
        LiveSdkLogger.d("A4xMdnsService", "start enter");
        if (discovering) {
            LiveSdkLogger.e("A4xMdnsService", "mDNS is discovering now");
            return;
        }
        foundDevice = false;
        targetSn = name;
        resolveBusy = false;
        LinkedList linkedList = devices;
        if (linkedList != null) linkedList.clear();
        ConcurrentLinkedQueue<NsdServiceInfo> queue = pendingServices;
        if (queue != null) queue.clear();
        DiscoveryListener discoveryListener;
        try {
            // Both the non-Wi-Fi path and the SecurityException path report the just-cleared,
            // empty devices list and leave discovering false.
            NetDetectUtil.NetEnum type = NetDetectUtil.getInstance().getNetType(context);
            LiveSdkLogger.d("A4xMdnsService", "getNetType type:" + type);
            if (type != NetDetectUtil.NetEnum.TYPE_WIFI) {
                discoveryListener = this.listener;
                if (discoveryListener != null) {
                    discoveryListener.onDiscoveryResult(linkedList);
                    return;
                }
                return;
            }
        } catch (SecurityException e) {
            LiveSdkLogger.d("A4xMdnsService", "NetDetectUtil getNetType failed, e:" + e);
            discoveryListener = this.listener;
            if (discoveryListener != null) {
                discoveryListener.onDiscoveryResult(linkedList);
                return;
            }
            return;
        }
        // Set only after the network check, so the early returns never block a later start.
        discovering = true;
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        NsdDiscoveryListener nsdDiscoveryListener = new NsdDiscoveryListener(this);
        this.discoveryListener = nsdDiscoveryListener;
        resolveListener = new NsdResolveListener(this);
        // With no NsdManager nothing is discovered, but start still waits the full 500 ms and then
        // reports an empty list.
        if (nsdManager != null) {
            nsdManager.discoverServices("_http._tcp", NsdManager.PROTOCOL_DNS_SD, nsdDiscoveryListener);
        }

        // Wait up to 500 ms for discovery to complete before reporting the results
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();
        try {
            // Checked once: the wait ends at the first signal from stopDiscovery or after 500 ms,
            // whichever comes first.
            if (!foundDevice) {
                condition.await(500, TimeUnit.MILLISECONDS);
            }
            reentrantLock.unlock();
            discoveryListener = this.listener;
        } catch (InterruptedException e2) {
            e2.printStackTrace();
            reentrantLock.unlock();
            discoveryListener = this.listener;
            if (discoveryListener == null) {
                return;
            }
        } catch (Throwable th) {
            reentrantLock.unlock();
            DiscoveryListener listener2 = this.listener;
            if (listener2 != null) {
                listener2.onDiscoveryResult(linkedList);
            }
            throw th;
        }
        if (discoveryListener != null) {
            discoveryListener.onDiscoveryResult(linkedList);
        }
    }


    /**
     * Takes one service from the queue and resolves it. An empty queue clears the resolveBusy flag.
     */
    static void resolveNextService(LocalDeviceDiscovery discovery) {
        NsdServiceInfo serviceInfo = discovery.pendingServices.poll();
        if (serviceInfo != null) {
            LiveSdkLogger.d("A4xMdnsService", "resolveNextService info:" + serviceInfo.toString());
            NsdManager nsdManager = discovery.nsdManager;
            if (nsdManager != null) {
                // If resolveService throws IllegalArgumentException, the flag stays true until
                // markResolveIdle or an empty poll clears it; with no NsdManager the polled
                // service is dropped and the flag is unchanged.
                discovery.resolveBusy = true;
                try {
                    nsdManager.resolveService(serviceInfo, discovery.resolveListener);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } else {
            LiveSdkLogger.d("A4xMdnsService", "resolveNextService info is null");
            discovery.resolveBusy = false;
        }
    }

    static void markDeviceFound(LocalDeviceDiscovery discovery) {
        discovery.foundDevice = true;
    }

    /**
     * Signals under the lock, as Condition requires, which ends start's wait early; NSD discovery
     * keeps running until stop.
     */
    static void stopDiscovery(LocalDeviceDiscovery discovery) {
        ReentrantLock lock = discovery.lock;
        lock.lock();
        discovery.condition.signal();
        lock.unlock();
    }

    static void markResolveIdle(LocalDeviceDiscovery discovery) {
        discovery.resolveBusy = false;
    }

    /**
     * Stops discovery with the same listener object that start passed to discoverServices, then
     * drops both references.
     */
    public void stop() {
        LiveSdkLogger.d("A4xMdnsService", "stop enter");
        try {
            foundDevice = false;
            resolveBusy = false;
            LinkedList linkedList = devices;
            if (linkedList != null) {
                linkedList.clear();
            }
            ConcurrentLinkedQueue<NsdServiceInfo> queue = pendingServices;
            if (queue != null) {
                queue.clear();
            }
            NsdManager manager = this.nsdManager;
            if (manager != null) {
                NsdManager.DiscoveryListener listener = discoveryListener;
                if (listener != null) {
                    manager.stopServiceDiscovery(listener);
                }
            }
            this.discoveryListener = null;
            this.nsdManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared outside the try, so a later start can run even if stopServiceDiscovery throws.
        discovering = false;
    }

    /**
     * Resolves a given service directly, bypassing pendingServices; a null info is ignored.
     */
    static void resolveService(LocalDeviceDiscovery discovery, NsdServiceInfo info) {
        if (info != null) {
            NsdManager nsdManager = discovery.nsdManager;
            if (nsdManager != null) {
                discovery.resolveBusy = true;
                try {
                    nsdManager.resolveService(info, discovery.resolveListener);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
