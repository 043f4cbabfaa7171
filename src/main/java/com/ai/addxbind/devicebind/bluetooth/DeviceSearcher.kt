/*
 * Merges devices reported by BleDeviceSearcher and UdpManager into one map keyed by userSn, so a
 * device seen by both becomes a single BindDeviceModel. Both searchers call back into this
 * singleton, which merges each result through updateDatas and forwards it to every registered
 * SearchListener with a fresh copy of all known devices. startSearchInternal picks which searchers
 * run and registers for app foreground and background events once per session. Going to the
 * background pauses the searchers, and coming back restarts them with the last StartType.
 * stopSearch and clearAllDataAndRequest end the session, and the latter also empties the map.
 */
package com.ai.addxbind.devicebind.bluetooth

import android.annotation.SuppressLint
import android.os.Build

import androidx.annotation.RequiresApi

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.Utils
import com.ai.addxbase.util.AppUtils
import com.ai.addxbind.devicebind.BindLogger
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.model.WireDeviceModel
import com.ai.addxbind.devicebind.model.WirelessDeviceModel

import java.io.Serializable
import java.util.HashSet

import kotlin.LazyThreadSafetyMode

@SuppressLint("NewApi")
class DeviceSearcher private constructor() :
    UdpManager.SearchListener,
    BleDeviceSearcher.SearchListener, Utils.OnAppStatusChangedListener {

    companion object {
        /**
         * The SYNCHRONIZED lazy creates exactly one instance even if get() is first called from
         * several threads at once.
         */
        private val instanceLazy: Lazy<DeviceSearcher> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceSearcher() }

        fun get(): DeviceSearcher {
            return instanceLazy.value
        }
    }

    /**
     * Chooses which searchers startSearchInternal starts: BleDeviceSearcher, UdpManager, or both
     * for ALL.
     */
    enum class StartType {
        BLUETOOTH,
        WIRE,
        ALL
    }

    /**
     * Last requested type, which onForeground reuses to restart the same searchers; it is null
     * until the first start.
     */
    private var startType: StartType? = null
    /**
     * Entries are keyed by userSn, survive stopSearch(false), and are dropped only by
     * clearAllDataAndRequest.
     */
    private val deviceMap = hashMapOf<String, BindDeviceModel>()
    /**
     * Because this is a set, adding the same listener twice registers it once; stopSearch empties
     * it.
     */
    private val listeners = HashSet<SearchListener>()

    interface SearchListener {
        // 这个只在加载完成UDP和Ble获取到的数据设备信息时候才会回调
        fun onLoadedInfo(
            list: List<BindDeviceModel>,
            wirelessDeviceModel: BindDeviceModel?
        )

        fun onChange(
            list: List<BindDeviceModel>,
            wirelessDeviceModel: BindDeviceModel
        )

        fun onDiscoverError(errorCode: Int, errorMsg: String, additionalInfo: Map<String, String>)
    }

    /**
     * Merges one searcher result into deviceMap and returns the affected model. It returns null
     * when the input has an empty userSn or is neither a WirelessDeviceModel nor a
     * WireDeviceModel. An existing entry keeps its other fields and only gets the new device
     * object attached, so a device found first by UDP and then by BLE carries both wireDevice and
     * wirelessDevice.
     */
    private fun updateDatas(wirelessDeviceModel: Serializable?): BindDeviceModel? {
        BindLogger.INSTANCE.d(
            "DeviceSearcher", "updateDatas ${wirelessDeviceModel?.toString()}"
        )
        var tempModel: BindDeviceModel? = null
        if (wirelessDeviceModel is WirelessDeviceModel) {
            if (wirelessDeviceModel.userSn.isNotEmpty()) {
                // For a known device only the wireless object and singleValue are refreshed; the
                // userApInfo fields copied at creation are not updated again.
                if (this.deviceMap.containsKey(wirelessDeviceModel.userSn)) {
                    tempModel = deviceMap[wirelessDeviceModel.userSn]
                    tempModel?.wirelessDevice = wirelessDeviceModel
                    tempModel?.apply {
                        singleValue = wirelessDeviceModel.singleValue
                    }
                } else {
                    tempModel = BindDeviceModel(0).apply {
                        wirelessDevice = wirelessDeviceModel
                        userSn = wirelessDeviceModel.userSn
                        // Bit 0x10 of supportBindFlow gates copying the BLE address and bind-flow
                        // fields. For example, supportBindFlow 0x12 copies them, while 0x02 leaves
                        // them at the model's defaults.
                        if ((wirelessDeviceModel.supportBindFlow and 0x10) != 0
                        ) {
                            val device = wirelessDeviceModel.data?.device
                            val macAddress = device?.address
                            bleIdentifier = macAddress
                            supportBindFlow = wirelessDeviceModel.supportBindFlow
                            networkConnectivity = wirelessDeviceModel.networkConnectivity
                            singleValue = wirelessDeviceModel.singleValue
                            bindConnectionStatus = wirelessDeviceModel.bindConnectionStatus
                        }
                        // 下面是userApInfo的相關設定
                        serialNumber = wirelessDeviceModel.userApInfo?.serialNumber ?: ""
                        apInfo = wirelessDeviceModel.userApInfo?.apInfo
                        icon = wirelessDeviceModel.userApInfo?.icon
                        smallIcon = wirelessDeviceModel.userApInfo?.smallIcon
                        apRuleTextDeviceStatePosition =
                            wirelessDeviceModel.userApInfo?.apRuleTextDeviceStatePosition

                        displayModelNo = wirelessDeviceModel.userApInfo?.displayModelNo
                        supportApConnect = wirelessDeviceModel.userApInfo?.supportApConnect
                        wiredMacAddress = wirelessDeviceModel.userApInfo?.wiredMacAddress
                        macAddress = wirelessDeviceModel.userApInfo?.macAddress
                        supportApSetWifi = wirelessDeviceModel.userApInfo?.supportApSetWifi
                        modelNo = wirelessDeviceModel.userApInfo?.modelNo ?: ""
                    }
                    deviceMap[wirelessDeviceModel.userSn] = tempModel
                }
                // Cable and network state are applied only when cableState was reported, unlike
                // the wired path, which always applies them.
                if (wirelessDeviceModel.cableState != null) {
                    tempModel?.updateCommonParams(
                        wirelessDeviceModel.cableEnabled(),
                        wirelessDeviceModel.isNetoworkEnabled)
                }
            }
        } else if (wirelessDeviceModel is WireDeviceModel) {
            if (wirelessDeviceModel.userSn.isNullOrEmpty().not()) {
                if (this.deviceMap.containsKey(wirelessDeviceModel.userSn)) {
                    tempModel = deviceMap[wirelessDeviceModel.userSn]
                    tempModel?.wireDevice = wirelessDeviceModel
                } else {
                    tempModel = BindDeviceModel(1).apply {
                        wireDevice = wirelessDeviceModel
                        userSn = wirelessDeviceModel.userSn
                        // Fields of the freshly built model are filled from the UDP data only
                        // where they are still null after construction.
                        if (icon == null) {
                            icon = wirelessDeviceModel.localIcon
                        }
                        if (smallIcon == null) {
                            smallIcon = wirelessDeviceModel.localIcon
                        }
                        if (displayModelNo == null) {
                            displayModelNo = wirelessDeviceModel.customModel
                        }
                        if (modelNo == null) {
                            modelNo = wirelessDeviceModel.customModel
                        }
                        if (wiredMacAddress == null) {
                            wiredMacAddress = wirelessDeviceModel.wiredMac
                        }
                        if (macAddress == null) {
                            macAddress = wirelessDeviceModel.wirelessMac
                        }
                        if (supportApSetWifi == null) {
                            // Maps the wireless capability to 1 or 0.
                            supportApSetWifi =
                                if (wirelessDeviceModel.surpportWireLess()) 1 else 0
                        }
                        net = wirelessDeviceModel.net
                    }
                    // The !! cannot fail here because the enclosing check already rejected a null
                    // or empty userSn.
                    deviceMap[wirelessDeviceModel.userSn!!] = tempModel
                }
                tempModel?.updateCommonParams(
                    wirelessDeviceModel.cableEnabled(),
                    wirelessDeviceModel.isNetoworkEnabled
                )
            }
        }
        return tempModel
    }

    /**
     * Sends onLoadedInfo the first time a model passes through here and then clears isFirstFind,
     * so every later report of the same model goes out as onChange. Each listener receives its own
     * copy of the map values.
     */
    private fun notifyListeners(wirelessDeviceModel: BindDeviceModel) {
        //首次搜索到的要通知外部可以添加了 后续更新走onChange
        if (wirelessDeviceModel.isFirstFind) {
            wirelessDeviceModel.isFirstFind = false
            listeners.forEach {
                it.onLoadedInfo(deviceMap.values.toMutableList(), wirelessDeviceModel)
            }
        } else {
            listeners.forEach {
                it.onChange(deviceMap.values.toMutableList(), wirelessDeviceModel)
            }
        }
    }


    // 下面是UDP过来的信息
    override fun onSearchUDPData(result: WireDeviceModel) {
        val tempModel = updateDatas(result)
        tempModel?.let {
            notifyListeners(it)
        }
    }

    /**
     * Changes reported by UdpManager always go out as onChange and leave isFirstFind untouched.
     */
    override fun onSearchUDPDataChange(result: WireDeviceModel) {
        val tempModel = updateDatas(result)
        tempModel?.let {
            BindLogger.INSTANCE.d("DeviceSearcher", "====${it}")
            listeners.forEach { listener ->
                listener.onChange(deviceMap.values.toMutableList(), it)
            }
        }
    }

    // 这里是蓝牙过来的通知
    override fun onChange(
        list: List<WirelessDeviceModel>,
        wirelessDeviceModel: WirelessDeviceModel
    ) {
        // BLE changes likewise go out as onChange without passing through notifyListeners.
        val tempModel = updateDatas(wirelessDeviceModel)
        tempModel?.let {
            listeners.forEach { listener ->
                listener.onChange(deviceMap.values.toMutableList(), it)
            }
        }
    }

    override fun onLoadedInfo(
        list: List<WirelessDeviceModel>,
        wirelessDeviceModel: WirelessDeviceModel
    ) {
        // BLE loaded info goes through notifyListeners, so it becomes onLoadedInfo only if the
        // merged model was not already announced, for example by an earlier UDP result with the
        // same userSn.
        val tempModel = updateDatas(wirelessDeviceModel)
        tempModel?.let {
            BindLogger.INSTANCE.d("DeviceSearcher", "onLoadedInfo $it")
            notifyListeners(it)
        }
    }

    /**
     * Resets the whole session: it empties the map, asks both searchers to drop their data, and
     * stops listening for app state. Listeners stay registered.
     */
    fun clearAllDataAndRequest() {
        BindLogger.INSTANCE.d("DeviceSearcher", "clearAllDataAndRequest")
        this.deviceMap.clear()
        UdpManager.get().clearDataAndRelease()
        BleDeviceSearcher.get().stopSearch(true)

        this.mIsSearching = false
        AppUtils.unregisterAppStatusChangedListener(this)
    }


    /**
     * True between a start and a stop; it guards the app-state registration and makes onBackground
     * and onForeground act only during a search.
     */
    private var mIsSearching = false

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun startSearchInternal(
        listener: SearchListener?,
        type: StartType
    ) {
        LogUtils.stackTrace()
        // A null listener, as passed by onForeground, only restarts the searchers.
        listener?.let {
            listeners.add(it)
        }
        BindLogger.INSTANCE.d("DeviceSearcher","startSearchInternal DeviceSearcher type:$type, mIsSearching:$mIsSearching,  mListenerList - $listeners")
        this.startType = type

        // Searchers are started on every call, even when a search is already running.
        when (type) {
            StartType.ALL -> {
                // 开启蓝牙
                BleDeviceSearcher.get().startSearchInternal(this)

                // 开启UDP
                UdpManager.get().startSearchInternal(this)
            }

            StartType.BLUETOOTH -> {
                // 开启蓝牙
                BleDeviceSearcher.get().startSearchInternal(this)
            }

            StartType.WIRE -> {
                // 开启UDP
                UdpManager.get().startSearchInternal(this)
            }
        }

        // Registers for app-state events only on the first start, so repeated calls and
        // onForeground restarts do not register again.
        if (!mIsSearching) {
            mIsSearching = true
            AppUtils.registerAppStatusChangedListener(this, this)
        }
    }

    override fun onBackground() {
        if (mIsSearching) {
            // Pauses both searchers regardless of startType and passes false, so BLE is stopped
            // without the forced clear; deviceMap and listeners are kept.
            UdpManager.get().release()
            BleDeviceSearcher.get().stopSearch(false)
        }
    }

    override fun onForeground() {
        if (mIsSearching) {
            // Restarts with the saved type; mIsSearching is already true, so no second
            // registration happens.
            startType?.let {
                startSearchInternal(null, it)
            }
        }
    }

    override fun onDiscoverError(
        errorCode: Int,
        errorMsg: String,
        additionalInfo: Map<String, String>
    ) {
        // Errors from either searcher are forwarded unchanged to every listener.
        listeners.forEach { listener ->
            listener.onDiscoverError(errorCode, errorMsg, additionalInfo)
        }
    }

    // forceCleanData 是否强制清除数据和请求结束
    fun stopSearch(forceCleanData: Boolean = false) {

        // Clears all listeners, not only the caller's, so results are not delivered again until a
        // listener is added.
        this.mIsSearching = false
        AppUtils.unregisterAppStatusChangedListener(this)
        this.listeners.clear()

        if (forceCleanData) {
            clearAllDataAndRequest()
        } else {
            // Without force, deviceMap is kept, so a later start reports already announced devices
            // through onChange rather than onLoadedInfo.
            UdpManager.get().release()
            BleDeviceSearcher.get().stopSearch(forceCleanData)
        }
    }

    fun addListener(listener: SearchListener) {
        this.listeners.add(listener)
    }

    fun removeListener(listener: SearchListener) {
        this.listeners.remove(listener)
    }

    /**
     * Removing the last listener clears the data and stops both searchers; unlike stopSearch,
     * other listeners stay in place while any remain.
     */
    fun removeListenerAndStopSearchIfListenerNull(listener: SearchListener) {
        this.listeners.remove(listener)

        if (this.listeners.isEmpty()) {
            clearAllDataAndRequest()
        }
    }
}
