/*
 * Finds devices on the local network through Android NSD service discovery and turns each resolved
 * JSON message into a WireDeviceModel. A new device is looked up on the server to get its icon,
 * then stored and reported; a known device is only reported again when its net value changes. One
 * lazily created instance holds the device map, the coroutine scope and the discovery flag that
 * all calls share. Callers begin with startSearchInternal and end with release or
 * clearDataAndRelease, which cancel the scope and stop discovery.
 */
package com.ai.addxbind.devicebind.bluetooth

import android.content.Context
import android.net.nsd.NsdManager
import com.ai.addx.model.request.FindIconEntry
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbind.devicebind.BindLogger
import com.ai.addxbind.devicebind.model.WireDeviceModel
import com.ai.addxnet.Request
import com.alibaba.fastjson.JSON
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class UdpManager {
    interface SearchListener {
        fun onSearchUDPData(newData: WireDeviceModel)
        fun onSearchUDPDataChange(changedData: WireDeviceModel)
    }


    enum class ConnectState {
        CONNECTING,
        CONNECTED,
        NORMAL

    }

    companion object {

        fun get(): UdpManager {
            return lazyInstance.value;
        }

        /**
         * SYNCHRONIZED mode makes sure only one instance is built, even when get is first called
         * from several threads at once.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UdpManager() }
    }

    var state = ConnectState.NORMAL

    private var discoveryListener: UdpDiscoveryListener? = null
    /**
     * True while an NSD discovery is believed to be running; startSearchInternal and stopDiscovery
     * both check it.
     */
    private var discovering = false

    /**
     * Replaced on each startDiscovery. While it is null, the safe-call launch in resolveTxt does
     * nothing, so messages are dropped.
     */
    private var scope: CoroutineScope? = null

    internal var nsdManager: NsdManager? = null

    /**
     * Keyed by userSn; resolveTxt reads and writes it only while holding its lock.
     */
    internal val devices = HashMap<String, WireDeviceModel>()

    internal var searchListener: SearchListener? = null

    internal fun resolveListener() = UdpResolveListener(this)

    /**
     * Runs on the IO scope. Parse errors, and records whose magic field differs from the expected
     * value, end the coroutine without touching the map or the listener.
     */
    internal fun resolveTxt(message: String) {
        scope?.launch {
            try {
                BindLogger.INSTANCE.d("UdpManager", "message  $message")
                val model = JSON.parseObject(message, WireDeviceModel::class.java)
                if (model.magic != "aaffxx") {
                    return@launch
                }
                // The lock is held across the blocking server call, so messages resolved at the
                // same time are handled one after another.
                synchronized(devices) {
                if (!devices.containsKey(model.userSn)) {
                    try {

                        // A new device is stored and reported only if the query succeeds and
                        // returns at least one entry. Otherwise it is not stored, and a later
                        // message with the same userSn queries again.
                        val device =
                            Request.get().queryFoundDeviceInfo(
                                FindIconEntry().apply {
                                    userSns = arrayListOf(model.userSn!!)
                                }).execute().let {
                                if (it.isSuccessful) {
                                    val icon = it.body()?.data?.devices
                                    if (icon != null && icon.isNotEmpty()) {
                                        model.localIcon = icon[0].icon


                                        devices.put(model.userSn!!, model!!)
                                        // A child of the IO scope that runs on the main
                                        // dispatcher, so the listener is called on the main
                                        // thread; cancelling the scope also cancels it.
                                        launch(DispatcherProvider.main()) {
                                            searchListener?.onSearchUDPData(model)
                                        }

                                        return@launch
                                    }
                                }
                                return@launch
                            }
                    } catch (e: Exception) {
                        return@launch
                    }
                } else {
                    try {
                        val d = devices.get(model.userSn)
                        if (d != null) {
                            // Only a change in net leads to a change callback. Other fields in the
                            // new message are ignored for known devices.
                            if (d.net != model.net) {
                                d.net = model.net

                                launch(DispatcherProvider.main()) {
                                    searchListener?.onSearchUDPDataChange(d)
                                }
                            }
                        }

                    } catch (e: Exception) {
                        BindLogger.INSTANCE.d("UdpManager", "not a4x device $message", e)

                    }
                }
                }
            } catch (e: Exception) {
                BindLogger.INSTANCE.d("UdpManager", "not a4x device $message", e)

            }
        }
    }

    private fun startDiscovery() {
        BindLogger.INSTANCE.d("UdpManager","starded discovering")
        // Cancelling the old scope also drops resolutions still pending from the previous round.
        scope?.cancel()
        scope = CoroutineScope(Dispatchers.IO)
        nsdManager = MyApp.getInstance().applicationContext.getSystemService(Context.NSD_SERVICE) as NsdManager
        // stop any previous discovery before starting a new one

        discovering = true
        stopDiscovery(discoveryListener)
        // stopDiscovery clears the flag, so mark discovery as running again
        discovering = true
        discoveryListener = UdpDiscoveryListener(this)
        BindLogger.INSTANCE.i("UdpManager", "UdpManager: Starting NSD service discovery")
        // 开始发现服务
        nsdManager?.discoverServices("_a4xbind._tcp", NsdManager.PROTOCOL_DNS_SD, discoveryListener)
    }

    /**
     * Clears the stored listener only when it is the one passed in. A null argument stops nothing,
     * but still clears the flag.
     */
    internal fun stopDiscovery(discoveryListener: NsdManager.DiscoveryListener?) {
        if (discovering) {
            try {
                if (discoveryListener != null) {
                    nsdManager?.stopServiceDiscovery(discoveryListener)
                    if (this.discoveryListener == discoveryListener) {
                        this.discoveryListener = null
                    }
                }
                // The flag is cleared whether or not the stop call throws, so
                // startSearchInternal can restart discovery.
                discovering = false
            } catch (e: Exception) {
                discovering = false
                BindLogger.INSTANCE.e("UdpManager", "stop discoverDevice failed")
            }
            BindLogger.INSTANCE.i("UdpManager", "stop discoverDevice")
        }
    }

    /**
     * Emptying the map first means the next search reports every device as new again.
     */
    fun clearDataAndRelease() {
        devices.clear()
        release()
    }

    fun release() {
        try {
            scope?.cancel("release by user")
        } catch (e: Exception) {
            BindLogger.INSTANCE.e("UdpManager","scope release by user")
        }
        stopDiscovery(discoveryListener)
    }

    /**
     * Synchronized so that two callers cannot both see discovering as false and start discovery
     * twice. A later call only replaces the listener.
     */
    @Synchronized
    fun startSearchInternal(searchListener: SearchListener?) {
        this.searchListener = searchListener
        BindLogger.INSTANCE.i("UdpManager", "startSearchInternal UdpSearcher start $state")

        if (!discovering) {
            startDiscovery()
        }


    }

}
