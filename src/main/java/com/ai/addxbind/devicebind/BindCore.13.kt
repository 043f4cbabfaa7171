package com.ai.addxbind.devicebind

import com.belvovia.common.utils.NetworkUtil
import com.ai.addxbase.AccountManager
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.model.BindDeviceModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class BindCore private constructor() {
    internal var bindJob: Job? = null
    private var deviceJob: Job? = null
    private var bindJob2: Job? = null
    private var apJob: Job? = null

    /**
     * MainScope runs these jobs on the main dispatcher under a SupervisorJob, so one failed job
     * does not cancel the others.
     */
    internal var scope: CoroutineScope = MainScope()

    companion object {
        // SYNCHRONIZED lazy creates exactly one instance even when first accessed from several
        // threads.
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BindCore() }
        @JvmStatic
        val instance by instanceLazy
    }

    fun startBind(
        ssid: String?,
        ssidPassword: String?,
        bindDeviceInfo: BindDeviceModel?,
        type: BindType,
        callback: BindCallback,
    ) {
        // Only the presence of the password is logged; a null password still appears as null.
        BindLogger.instance.d("BindCore", "startBind: $ssid, ${ssidPassword?.let { "***" }}, $type , $bindDeviceInfo， callback：$callback")
        //退出设备搜索
        DeviceSearcher.get().stopSearch(false)
        BindSessionStore.bindDeviceInfo = bindDeviceInfo
        BindSessionStore.bindType = type
        // The session id is the user id joined to the start time in milliseconds, e.g.
        // "42-1700000000000".
        BindSessionStore.bindSession = "${AccountManager.instance.userId}-${System.currentTimeMillis()}"
        BindUtil.instance.bindSDKSelfTrack("bind_start")
        when (type) {
            BindType.QR -> {
                startBindByQRCode(ssid, ssidPassword, type, callback)
            }

            BindType.WIRE -> {
                startBindByWire(bindDeviceInfo, callback)
            }

            BindType.WIRELESS -> {
                startBindByAp(ssid, ssidPassword, bindDeviceInfo, callback)
            }

            BindType.AP_DIRECT -> {
                startBindByApDirect(bindDeviceInfo, callback)
            }

            BindType.BLUETOOTH -> {
                var ssidTmp = ssid ?: ""
                // A null ssid becomes an empty string here, but a null bindDeviceInfo throws a
                // NullPointerException before any callback is notified.
                startBindToWifiOverA4xBLE(ssidTmp, ssidPassword, bindDeviceInfo!!, callback)
            }

            BindType.SIM4G -> {
                // Throws if bindDeviceInfo is null, before any callback is notified.
                startBindOver4G(bindDeviceInfo!!, callback)
            }

            BindType.WIRE_QR -> {
                startBindByQRCode(ssid, ssidPassword, type, callback)
            }

            BindType.SIM4G_QR -> {
                // Only devices reporting apnv == 1 use the dedicated SIM4G QR flow; a null model
                // or any other apnv falls back to the generic QR flow.
                if (bindDeviceInfo != null && bindDeviceInfo.apnv == 1) {
                    startBindBySim4GQRCode(bindDeviceInfo, callback)
                } else {
                    startBindByQRCode(ssid, ssidPassword, type, callback)
                }
            }

            else -> {
                notifyError(callback, -10303, "bind un support this type")
            }
        }
    }

    fun startBindByAp(ssid: String?, ssidPassword: String?, bindDeviceInfo: BindDeviceModel?, callback: BindCallback) {
        BindLogger.instance.i("BindCore", "startBindByAp")
        // Each precondition reports its own error code and returns before any coroutine is
        // launched.
        if (ssid.isNullOrEmpty()) {
            notifyError(callback, -10301, "Wireless bind must hava ssid")
            return
        }
        if (bindDeviceInfo?.wirelessDevice == null) {
            notifyError(callback, -10301, "Wireless bind model.wirelessDevice must not be null")
            return
        }
        if (!NetworkUtil.getWifiEnabled(MyApp.instance)) {
            notifyError(callback, -10002, "Wireless bind wifi must be opened")
            return
        }
        apJob = scope.launch {
            val bean = getWirelessInfo(ssid, ssidPassword, callback) ?: return@launch
            // The null check above guarantees bindDeviceInfo here.
            var connectDeviceRunnable = startWirelessDeviceConnection(bindDeviceInfo!!, bean, callback, this)
            val deviceListener: BindDeviceListener = createDeviceBroadcastListener(bindDeviceInfo, callback, this)
            DeviceSearcher.get().startSearchInternal(deviceListener, DeviceSearcher.StartType.BLUETOOTH)
            BindCheckManager.get().startBindCheck(bean.operationId, ssid, ssidPassword)
            // The finally block runs on normal exit, failure and cancellation of apJob, so the
            // connection runnable and the search listener are always released once the job starts.
            try {
                listenerBindCheckLooper(callback) { }
            } finally {
                BindLogger.instance.w("BindCore", "finally startWirelessBind release")
                connectDeviceRunnable.run()
                DeviceSearcher.get().removeListenerAndStopSearchIfListenerNull(deviceListener)
            }
        }
    }

    fun startBindByApDirect(bindDeviceInfo: BindDeviceModel?, callback: BindCallback) {
        if (bindDeviceInfo?.wirelessDevice == null) {
            notifyError(callback, -10301, "AP_DIRECT bind model.wirelessDevice must not be null")
            return
        }
        val wirelessDevice = bindDeviceInfo.wirelessDevice
        if (wirelessDevice == null || !wirelessDevice.supportApConnect) {
            notifyError(callback, -10303, "AP_DIRECT bind device unsupoort ap direct")
            return
        }
        if (wirelessDevice.deviceInfo?.apDeviceSSID.isNullOrEmpty()) {
            notifyError(callback, -10301, "AP_DIRECT bind device unsupoort ap direct")
            return
        }
        if (!NetworkUtil.getWifiEnabled(MyApp.instance)) {
            notifyError(callback, -10002, "AP_DIRECT bind wifi must be opened")
            return
        }
        bindJob2 = scope.launch {
            try {
                sendApDirectConnectApMsg(bindDeviceInfo, callback)
            } finally {
                BindLogger.instance.w("BindCore", "AP_DIRECT connct is canceled")
            }
        }
    }


    fun startBindByBLE(ssid: String, ssidPassword: String?, deviceInfo: BindDeviceModel, listener: BindCallback) {
        startBindToWifiOverA4xBLE(ssid, ssidPassword, deviceInfo, listener)
    }

    fun startBindByQRCode(ssid: String?, ssidPassword: String?, type: BindType, callback: BindCallback) {
        BindLogger.instance.i("BindCore", "startBindByQRCode ssid:$ssid")
        deviceJob = scope.launch { startBindByQRCodeJob(type, this@BindCore, ssid, ssidPassword, callback) }
    }

}
