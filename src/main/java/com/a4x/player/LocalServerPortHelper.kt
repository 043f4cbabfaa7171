/*
 * Keeps one lazily created, process-wide holder of the local HTTP agent port. fetchLocalPort asks
 * SafeRtcManager to set up the agent and stores the returned port. Registered listeners are told
 * only when that port differs from the stored one.
 */
package com.a4x.player

import com.a4x.player.internal.LiveSdkLogger
import com.a4x.player.safertc.SafeRtcManager
import kotlin.LazyThreadSafetyMode

class LocalServerPortHelper {
    
    /**
     * The port setting acmecam.local_agent_port, else 15000, until fetchLocalPort() returns a different port.
     */
    var localPort: Int = Integer.getInteger("acmecam.local_agent_port", 15000)
    /**
     * Listeners are notified in the order they were added.
     */
    var localServerPortListeners: MutableList<LocalServerPortListener> = mutableListOf()

    interface LocalServerPortListener {
        fun onUrlChange(port: Int)
    }

    companion object {
        val TAG = "LocalServerPortHelper"

        private val sInstanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LocalServerPortHelper()
        }

        val sInstance: LocalServerPortHelper
            get() = sInstanceLazy.value
    }

    /**
     * If the port returned equals localPort, nothing is logged or notified. For example, with
     * 15000 stored and 15000 returned, no listener is called.
     */
    fun fetchLocalPort() {
        val port = SafeRtcManager.instance().setupHttpAgent()
        if (localPort != port) {
            LiveSdkLogger.d(TAG, "setupHttpAgent listenPort:${port}localPort:$localPort")
            localPort = port
            for (listener in localServerPortListeners) {
                listener.onUrlChange(localPort)
            }
        }
    }

    /**
     * Duplicates are found with contains, that is by equals, so adding the same listener twice
     * keeps one entry.
     */
    fun addLocalServerPortListener(listener: LocalServerPortListener) {
        LiveSdkLogger.d(TAG, "addLocalServerPortListener:$listener")
        if (localServerPortListeners.contains(listener)) {
            return
        }
        localServerPortListeners.add(listener)
    }
}
