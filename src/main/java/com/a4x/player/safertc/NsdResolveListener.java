/*
 * Handles the result of resolving one NSD service for a LocalDeviceDiscovery search. A successful
 * resolve records the host address and the sn attribute as a DeviceInfo and adds it to the
 * discovery's device list. If sn equals targetSn, it marks the target found and stops discovery;
 * otherwise it marks the resolver idle and moves on to the next queued service. A failed resolve
 * also moves on to the next service, so the queue filled by NsdDiscoveryListener keeps draining.
 */
package com.a4x.player.safertc;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.a4x.player.internal.LiveSdkLogger;

import java.util.Map;

final class NsdResolveListener implements NsdManager.ResolveListener {
    final LocalDeviceDiscovery discovery;

    NsdResolveListener(LocalDeviceDiscovery discovery) {
        this.discovery = discovery;
    }

    @Override
    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        LiveSdkLogger.d("A4xMdnsService", "ResolveListener onResolveFailed, errorCode:" + errorCode + ", info:" +
                serviceInfo.toString());
        LocalDeviceDiscovery.resolveNextService(this.discovery);
    }

    @Override
    public void onServiceResolved(NsdServiceInfo resolvedService) {
        String resolvedText = resolvedService.toString();
        // Log text is cut to its first 80 characters; shorter text is logged whole.
        LiveSdkLogger.d("A4xMdnsService", "ResolveListener onServiceResolved:" + resolvedText.substring(0, Math.min(80, resolvedText.length())));

        // A resolve that finishes after the target was found adds no device and does not continue
        // the queue.
        if (this.discovery.foundDevice) {
            LiveSdkLogger.d("A4xMdnsService", "have found expected device");
            return;
        }

        // get host & sn
        LocalDeviceDiscovery.DeviceInfo deviceInfo = new LocalDeviceDiscovery.DeviceInfo();
        String serviceName = resolvedService.getServiceName();
        String serviceType = resolvedService.getServiceType();
        // The host is stored as a textual IP address.
        deviceInfo.host = resolvedService.getHost().getHostAddress();
        int port = resolvedService.getPort();
        Map<String, byte[]> attrMap = resolvedService.getAttributes();
        // Attribute values are raw bytes decoded with the platform default charset; an sn key with
        // no value leaves sn null.
        for (String key : attrMap.keySet()) {
            if (key.equals("user-sn")) {
                String userSn = new String(attrMap.get(key));
            }
            if (key.equals("sn")) {
                deviceInfo.sn = attrMap.get(key) == null ? null : new String(attrMap.get(key));
                LiveSdkLogger.d("A4xMdnsService", "onServiceResolved sn:" + deviceInfo.sn);
            }

            if (key.equals("version")) {
                String version = new String(attrMap.get(key));
            }
        }
        // Every resolved service is added to devices, whether or not it matches, before the
        // comparison.
        this.discovery.devices.add(deviceInfo);
        // A null sn never matches, so that device stays in the list while the search continues.
        if (deviceInfo.sn != null && deviceInfo.sn.equals(this.discovery.targetSn)) {
            // Found is marked before stopDiscovery, so discovery and resolve callbacks that arrive
            // during shutdown return early.
            LocalDeviceDiscovery.markDeviceFound(this.discovery);
            LocalDeviceDiscovery.stopDiscovery(this.discovery);
            LiveSdkLogger.d("A4xMdnsService", "onServiceResolved find resolved device, sn:" + this.discovery.targetSn);
        } else {
            // The resolver is marked idle first, and then the next queued service is taken.
            LocalDeviceDiscovery.markResolveIdle(this.discovery);
            LocalDeviceDiscovery.resolveNextService(this.discovery);
        }
    }
}
