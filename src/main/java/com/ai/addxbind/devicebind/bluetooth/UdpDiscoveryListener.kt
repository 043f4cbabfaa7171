/*
 * Listens for NSD service discovery on behalf of a UdpManager. Start, stop and loss events are
 * only logged. Each found service is handed to the manager's NsdManager for resolution. A failure
 * to start or stop discovery makes the manager stop discovery with this listener.
 */
package com.ai.addxbind.devicebind.bluetooth

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.ai.addxbind.devicebind.BindLogger

class UdpDiscoveryListener(private val udpManager: UdpManager) : NsdManager.DiscoveryListener {

    override fun onDiscoveryStarted(regType: String) {
        BindLogger.INSTANCE.d("UdpManager", "UdpManager: onDiscoveryStarted regType=$regType")
    }

    override fun onDiscoveryStopped(serviceType: String) {
        BindLogger.INSTANCE.i("UdpManager", "UdpManager: onDiscoveryStopped serviceType=$serviceType")
    }

    override fun onServiceFound(service: NsdServiceInfo) {
        BindLogger.INSTANCE.d("UdpManager", "UdpManager: onServiceFound service=" + service + ", serviceType=" + service.serviceType)
        // If the manager's nsdManager is null, the found service is skipped without resolving. A
        // listener is fetched from resolveListener for each found service.
        udpManager.nsdManager?.resolveService(service, udpManager.resolveListener())
    }

    override fun onServiceLost(service: NsdServiceInfo) {
        BindLogger.INSTANCE.e("UdpManager", "UdpManager: onServiceLost service=$service")
    }

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        BindLogger.INSTANCE.e("UdpManager", "UdpManager: onStartDiscoveryFailed serviceType=$serviceType, errorCode=$errorCode")
        // A failed start still calls stopDiscovery, passing this listener.
        udpManager.stopDiscovery(this)
    }

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
        BindLogger.INSTANCE.e("UdpManager", "UdpManager: onStopDiscoveryFailed serviceType=$serviceType, errorCode=$errorCode")
        // A failed stop calls stopDiscovery again with the same listener.
        udpManager.stopDiscovery(this)
    }
}
