/*
 * Handles the result of an Android NSD service resolve. It reads the "res" TXT attribute of the
 * resolved service, decodes it as UTF-8 and passes the text to UdpManager.resolveTxt. Every
 * failure path only logs, so nothing is reported back to the caller.
 */
package com.ai.addxbind.devicebind.bluetooth

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.ai.addxbind.devicebind.BindLogger
import java.nio.charset.StandardCharsets

internal class UdpResolveListener(private val udpManager: UdpManager) :
    NsdManager.ResolveListener {

    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        BindLogger.INSTANCE.e("UdpManager", "UdpManager: onResolveFailed serviceInfo=${serviceInfo}, errorCode=${errorCode}")
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
        BindLogger.INSTANCE.d("UdpManager", "UdpManager: onServiceResolved serviceInfo=${serviceInfo}")

        // A missing attribute map takes the elvis branch at the end; a missing or empty "res"
        // entry leaves txtRecord empty and takes the else branch.
        serviceInfo.attributes?.let {
            var txtRecord = ""
            it["res"]?.let { bytes ->
                txtRecord = String(bytes, StandardCharsets.UTF_8)
            }
            BindLogger.INSTANCE.e("UdpManager", "Resolve Succeeded txtRecordSize. $txtRecord")
            if (txtRecord.isNotEmpty()) {
                BindLogger.INSTANCE.d("UdpManager", "UdpManager: onServiceResolved txtRecord=$txtRecord")
                try {
                    // Exceptions from resolveTxt are caught so they do not escape the NSD callback
                    // thread.
                    udpManager.resolveTxt(txtRecord)
                } catch (e: Exception) {
                    BindLogger.INSTANCE.e("UdpManager", "UdpManager: resolveTxt failed", e)
                }
            } else {
                BindLogger.INSTANCE.e("UdpManager", "UdpManager: onServiceResolved failed - txtRecord is empty")
            }
        } ?: BindLogger.INSTANCE.e("UdpManager", "UdpManager: onServiceResolved failed - attributes is null")
    }
}
