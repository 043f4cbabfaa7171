/*
 * Handles Android NSD discovery events for a LocalDeviceDiscovery search. Found services are kept
 * only if the name starts with a4x-local and the type starts with _http._tcp, and they are then
 * resolved one at a time. If no resolve is in progress, the service is resolved at once; otherwise
 * it waits in the discovery's pending queue. A stop, a failed start or a failed stop of discovery
 * all go to LocalDeviceDiscovery.stopDiscovery, and lost services are only logged.
 */
package com.a4x.player.safertc;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.a4x.player.internal.LiveSdkLogger;

final class NsdDiscoveryListener implements NsdManager.DiscoveryListener {
    final LocalDeviceDiscovery discovery;

    NsdDiscoveryListener(LocalDeviceDiscovery discovery) {
        this.discovery = discovery;
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
        LiveSdkLogger.d("A4xMdnsService", "DiscoveryListener onDiscoveryStarted");
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
        LiveSdkLogger.d("A4xMdnsService", "DiscoveryListener onDiscoveryStopped");
        LocalDeviceDiscovery.stopDiscovery(this.discovery);
    }

    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {
        LiveSdkLogger.d("A4xMdnsService", "DiscoveryListener onServiceFound, serviceInfo:" + serviceInfo);
        // Once the target device is found, any later service is ignored.
        if (this.discovery.foundDevice) {
            LiveSdkLogger.w("A4xMdnsService", "onServiceFound have found device sn:" + this.discovery.targetSn);
            return;
        }
        // Services reported after discovering was cleared are dropped.
        if (!this.discovery.discovering) {
            LiveSdkLogger.w("A4xMdnsService", "onServiceFound have stop");
            return;
        }

        String serviceName = serviceInfo.getServiceName();
        String serviceType = serviceInfo.getServiceType();
        // Both prefixes must match; because startsWith is used, a type such as _http._tcp. with a
        // trailing dot still passes.
        if (serviceName.startsWith("a4x-local") && serviceType.startsWith("_http._tcp")) {
            // Only one resolve runs at a time: a busy resolver sends the service to the queue,
            // which NsdResolveListener later drains through resolveNextService.
            if (this.discovery.resolveBusy == false) {
                LocalDeviceDiscovery.resolveService(this.discovery, serviceInfo);
            } else {
                LiveSdkLogger.d("A4xMdnsService", "mResolveListenerBusy=true, add to queue");
                this.discovery.pendingServices.add(serviceInfo);
            }
        } else {
            LiveSdkLogger.d("A4xMdnsService", "not our Service name:" + serviceName);
        }
    }

    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {
        LiveSdkLogger.d("A4xMdnsService", "DiscoveryListener onServiceLost, serviceInfo:" + serviceInfo);
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        LiveSdkLogger.d("A4xMdnsService", "DiscoveryListener onStartDiscoveryFailed");
        LocalDeviceDiscovery.stopDiscovery(this.discovery);
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        LiveSdkLogger.d("A4xMdnsService", "DiscoveryListener onStopDiscoveryFailed");
        LocalDeviceDiscovery.stopDiscovery(this.discovery);
    }

}
