package com.ai.guard.vicohome.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ai.addxnet.DnsParser
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtil

/**
 * Hears connectivity changes; when the phone is online again, a host lookup that failed while it
 * was offline is retried (DnsParser.checkNetworkState).
 */
class NetworkMonitorReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val connected = NetworkUtil.isConnected(context)
        LogUtils.d("NetworkMonitorReceiver", "network changed, connected=$connected")
        if (connected) {
            DnsParser.instance.checkNetworkState()
        }
    }
}
