/*
 * Scans for Bluetooth LE advertisements from devices being bound, turns each one into a cached
 * WirelessDeviceModel, and fetches the device's details from the server so a listener can show and
 * track it. A scan starts in startSearchInternal, which takes the adapter's LE scanner and then
 * calls startScanning. Each result arrives in onScanResult, which handles two advertisement
 * formats, with an "AIC" or an "XX" prefix, found in the manufacturer data that parse extracts.
 * AIC devices are looked up by requestUserSn and filled in by resetInfoOnLoadedFromServer. XX
 * devices pass a MAC validator and are then looked up through queryDeviceManufactureInfo, with the
 * reply going to handleDeviceInfoResponse or handleDeviceInfoError. These paths share scanDataMap,
 * loadedDeviceMap, the scanning flag that gates result handling and a CompositeSubscription of
 * in-flight requests, all of which clearAllDataAndRequest resets.
 */
package com.ai.addxbind.devicebind.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.utils.BleParseUtil
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.UserSnResponseData
import com.ai.addx.model.request.UserSnEntry
import com.ai.addxbase.InterceptModule
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.ToastUtils
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.matter.model.QueryDeviceRequest
import com.ai.addxbase.matter.model.QueryDeviceResponse
import com.ai.addxbind.devicebind.BindCore
import com.ai.addxbind.devicebind.BindCoreRigister
import com.ai.addxbind.devicebind.BindLogger
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.BindUtil
import com.ai.addxbind.devicebind.MacAddressValidator
import com.ai.addxbind.devicebind.model.WirelessDeviceModel
import com.ai.addxbind.devicebind.permission.PermissionHelper
import com.ai.addxnet.ApiClient
import com.alibaba.fastjson.JSON
import app.ble.bean.ScanedDeviceBean
import subscriber.ActionSubscriber

import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlin.LazyThreadSafetyMode

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * BLE设备搜索器
 *
 * 功能：
 * 1. BLE扫描与设备发现
 * 2. MAC地址验证
 * 3. 服务器设备信息查询
 * 4. SN/MAC Checksum验证
 * 5. 设备信息缓存
 *
 * @property bluetoothAdapter Android蓝牙适配器
 * @property listener 搜索结果监听器
 */
@SuppressLint("NewApi")
internal class BleDeviceSearcher : ScanCallback() {

    /**
     * Receives search results. onChange gets every cached device after a known device's bind or
     * cable state changed. onLoadedInfo gets only server-loaded devices after one finishes
     * loading. onDiscoverError gets a numeric code, a status text and a map carrying the raw
     * advertisement under advMsg.
     */
    interface SearchListener {
        fun onChange(allDevice: List<WirelessDeviceModel>, onChangeDevice: WirelessDeviceModel)
        fun onLoadedInfo(allDevice: List<WirelessDeviceModel>, changeDevice: WirelessDeviceModel)
        fun onDiscoverError(code: Int, status: String, params: Map<String, String>)
    }

    /**
     * Bind progress of a device, held as the two-character code used in AIC advertisements. parse
     * maps those codes, parseXX maps the numeric status of XX advertisements and parseState maps
     * global error codes.
     */
    enum class BindState(var state: String, var tag: Int? = null) {
        PREPARE("00"),
        CONNECTING("10"),
        PASSWORD_ERROR("20"),
        NO_AP("21"),
        AUTH_ERROR("22"),
        DHCP_ERROR("23"),
        SERVER_TIMEOUT("30"),
        VERIFY_ERROR("31"),    // 验证码错误
        SUCCESS("40");
    
        companion object {
            /**
             * Parallel to errorGlobalArray: the error at each index there is the state at the same
             * index here, so both arrays must keep the same order and length. For example, -10207
             * is at index 3, which gives VERIFY_ERROR.
             */
            private val errorArray = arrayOf(PASSWORD_ERROR, NO_AP, AUTH_ERROR, VERIFY_ERROR, DHCP_ERROR, SERVER_TIMEOUT)
            private val errorGlobalArray = arrayOf(
                -10203,  // 路由器密码错误
                -10204,  // 未找到WiFi热点
                -10205,  // 路由器认证失败
                -10207,  // 验证码错误
                -10206,  // DHCP获取IP失败
                -10208   // 无法连接到云端
            )
    
            @JvmStatic
            fun inErrors(integer: Int?): Boolean {
                // True only for a non-null value that is one of the six global error codes; null
                // returns false.
                return integer != null && errorGlobalArray.contains(integer)
            }
    
            @JvmStatic
            fun parse(str: String): BindState {
                // PREPARE is left out because it is the fallback: any string that matches no code
                // exactly, including "00", returns PREPARE.
                val sortedStates = arrayOf(
                    CONNECTING,    // "10"
                    PASSWORD_ERROR, // "20"  
                    NO_AP,         // "21"
                    AUTH_ERROR,    // "22"
                    DHCP_ERROR,    // "23"
                    SERVER_TIMEOUT,// "30"
                    VERIFY_ERROR,  // "31"
                    SUCCESS        // "40"
                )
                
                // 精确匹配状态
                for (state in sortedStates) {
                    if (str == state.state) {
                        return state
                    }
                }
                
                return PREPARE
            }
            
            @JvmStatic
            fun parseState(integer: Int?): BindState? {
                // Returns null for a code outside the error list, so callers can tell a non-error
                // from an error; the catch also turns any lookup failure into null.
                try {
                    return if (inErrors(integer)) {
                        val index = errorGlobalArray.indexOf(integer)
                        errorArray[index]
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    return null
                }
            }
            /**
             * Maps the bind connection status byte of an XX advertisement. 0x00 is success, 0x01
             * and 0x02 are still preparing, 0x03 is connecting and 0x04 to 0x09 are specific
             * failures. For example, 5 gives PASSWORD_ERROR, and any other value, such as 0x0a,
             * falls back to PREPARE.
             */
            fun parseXX(i: Int): BindState = when (i) {
                0x01,0x02 -> PREPARE
                
                0x03 -> CONNECTING
                
                0x04 -> NO_AP
                
                0x05 -> PASSWORD_ERROR
                
                0x06 -> AUTH_ERROR
                
                0x07 -> DHCP_ERROR
                
                0x08 -> VERIFY_ERROR
                
                0x09 -> SERVER_TIMEOUT
                
                0x00-> SUCCESS
                
                // 其他: 默认为准备中
                else -> PREPARE
            }
        }
    }

    /**
     * Read once when the instance is built and declared non-null, so building the instance
     * requires the platform to return an adapter.
     */
    private val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * Every device seen in this search. The key is the first 19 characters of an AIC advertisement
     * or the ASCII user SN of an XX advertisement. Entries stay until a clear or a failed XX
     * lookup removes them.
     */
    private var scanDataMap: HashMap<String, WirelessDeviceModel> = HashMap()
    /**
     * Only devices whose server lookup succeeded; its values are what onLoadedInfo reports.
     */
    private var loadedDeviceMap = HashMap<String, WirelessDeviceModel>()
    /**
     * Set by startSearchInternal and replaced on each call, even when that call then stops for
     * missing permission.
     */
    private var listener: SearchListener? = null
    // 已保存的底层向量 避免重复上报
    private val receivedHexData = HashSet<String>()
    // 使用 CompositeSubscription 管理多个 Subscription
    private val subscriptions = CompositeSubscription()
    /**
     * Gates onScanResult: results are dropped while this is false. startScanning sets it after
     * starting the scanner, and stopSearch clears it at once, before the platform scan is actually
     * stopped.
     */
    private var scanning = false

    /**
     * Main-thread handler used only for the delayed stopScan; clearing its queue cancels a pending
     * stop.
     */
    private val handler = Handler(Looper.getMainLooper())


    companion object {
        // Created on the first call to get(), under a lock, so concurrent first calls share one
        // object.
        private val instance: BleDeviceSearcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BleDeviceSearcher()
        }

        fun get(): BleDeviceSearcher = instance

        /** Advertisement prefixes: the older camera broadcast and the two-way BLE broadcast. */
        private const val START_AIC = "AIC"
        private const val START_XX = "XX"
    }

    /**
     * Drops both device caches and the advertisement log set, and unsubscribes every pending
     * server request. CompositeSubscription.clear keeps the container usable, so later requests
     * can still be added to it.
     */
    fun clearAllDataAndRequest() {
        BindLogger.INSTANCE.i("BleDeviceSearcher", "clearAllDataAndRequest")
        scanDataMap.clear()
        loadedDeviceMap.clear()
        subscriptions.clear()
        receivedHexData.clear()
    }

    /**
     * Chosen in startSearchInternal from the adapter and null until then; startScanning and
     * stopSearch call it through ?. so a null scanner does nothing.
     */
    private var scanner: BluetoothLeScanner? = null
    /**
     * Only logs batched results; devices are processed solely in onScanResult.
     */
    override fun onBatchScanResults(results: MutableList<ScanResult>?) {
        BindLogger.INSTANCE.d("BleDeviceSearcher", "onBatchScanResults results = ${JSON.toJSONString(results)}")
        super.onBatchScanResults(results)
    }

    /**
     * Only logs the failure; the scanning flag stays as it was.
     */
    override fun onScanFailed(errorCode: Int) {
        BindLogger.INSTANCE.d("BleDeviceSearcher", "onScanFailed errorCode = $errorCode")
        super.onScanFailed(errorCode)
    }

    /**
     * Handles one advertisement. Anything received while not scanning, without manufacturer text,
     * or not starting with AIC or XX is ignored. An AIC advertisement is tracked by its text and
     * loaded via requestUserSn. An XX advertisement is re-read as hex bytes, validated and loaded
     * via queryDeviceManufactureInfo.
     */
    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        result?.let {
            val parse = parse(result.scanRecord?.bytes)
            if (!scanning || parse.isNullOrEmpty() || (!parse.startsWith(START_AIC) && !parse.startsWith(START_XX))) {
                return
            }
            BindLogger.INSTANCE.d("BleDeviceSearcher", "onScanResult  parse: $parse,  resultNull = $result")
            if (parse.isNotEmpty() && parse.startsWith(START_AIC) && scanning) {
                //最后修改时间
                val time = SystemClock.elapsedRealtime()

                // Needs at least 20 characters although the key uses 19, so shorter AIC strings
                // are ignored. For example, "AIC" plus 17 more characters gives a key of the first
                // 19, and advertisements that differ only from index 19 on update the same entry.
                if (parse.length >= 20) {
                    val resultUserSN = parse.substring(0, 19)
                    val containsAndSave = scanDataMap.containsKey(resultUserSN)
                    BindLogger.INSTANCE.d("BleDeviceSearcher","containsKey ${containsAndSave}   id:${parse}  resultUserSN:${resultUserSN} ${Thread.currentThread().name}")
                    if (containsAndSave) {
                        val scanData = scanDataMap[resultUserSN]!!
                        var isChanged = false

                        //1.判断广播是否发生变化（loadState 3: 已从服务器加载成功）
                        if (parse != scanData.totalBTStr) {
                            scanData.totalBTStr = parse
                            if (scanData.loadState == 3) {
                                isChanged = true
                            }
                        }

                        //2.判断绑定状态是否发生变化
                        val indexArray = scanData.loadDeviceStateIndex
                        // The server supplies start and end indexes into the advertisement text.
                        // sliceOrNull yields null when they are missing or out of range, so
                        // nothing changes until the device has loaded. With indexes 19 and 21,
                        // characters 19 and 20 such as "31" give VERIFY_ERROR.
                        val bindStateStr = if (scanData.loadState == 3 && indexArray != null) sliceOrNull(parse, indexArray) else null
                        if (bindStateStr != null) {
                            val bindState = BindState.parse(bindStateStr)
                            BindLogger.INSTANCE.d("BleDeviceSearcher","bindState:$bindState total:$parse   oldBindState:${scanData.bindState}")
                            if (scanData.bindState != bindState) {
                                scanData.bindState = bindState
                                isChanged = true
                            }
                        }

                        //3.判断cable状态是否发生变化
                        val indexArrayCable = scanData.loadCableStateIndex
                        // Same slicing for the cable state, read as hex: a slice "0a" becomes 10,
                        // and a slice that is not hex gives null and is skipped.
                        val cableState = if (scanData.loadState == 3 && indexArrayCable != null) sliceOrNull(parse, indexArrayCable)?.toIntOrNull(16) else null
                        if (cableState != null) {
                            BindLogger.INSTANCE.d("BleDeviceSearcher","cableState:$cableState total:$parse   oldCableState:${scanData.cableState}")
                            val oldCableState = scanData.cableState
                            if (oldCableState == null || oldCableState != cableState) {
                                scanData.cableState = cableState
                                isChanged = true
                            }
                        }

                        //绑定状态或者请求接口有变化
                        if (isChanged) {
                            //上报蓝牙扫描到的信息
                            val data: String = scanData.toString()
                            // Reports the new advertisement and the model's text form before the
                            // listener is told.
                            BindCore.instance.bindTrackReport(
                                "bind_bluetooth_broadcast_info",
                                hashMapOf("broadcast_info" to parse, "msg" to data)
                            )

                            // The listener gets a fresh copy of all cached devices, loaded or not,
                            // plus the changed device.
                            listener?.onChange(scanDataMap.values.toMutableList(), scanData)
                        }

                        // Updated on every advertisement, whether or not anything changed.
                        scanData.time = time

                        //广播解析后，超过3秒还没有状态还没有变为成功或者加载中，则重新发送异步请求（loadState 1: 加载中）
                        if (time - scanData.loadingStartTime > 3 * 1000 && scanData.loadState != 3 && scanData.loadState != 1) {
                            // Retries the lookup when more than 3000 ms have passed since the last
                            // request started and the device is neither loaded nor loading. For
                            // example, a request that started at 10000 ms and failed is retried by
                            // an advertisement at 13500 ms, while one at 12000 ms waits.
                            requestUserSn(resultUserSN, parse)
                        }
                    } else {
                        // First sighting: the entry is stored before the request so requestUserSn
                        // can find it and mark it loading.
                        val scanData = WirelessDeviceModel()
                        scanData.time = time
                        scanData.totalBTStr = parse
                        scanData.data = result
                        scanDataMap[resultUserSN] = scanData
                        requestUserSn(resultUserSN, parse)
                    }
                }
            }
            
            // 解析 START_XX 格式的广播
            if (parse.isNotEmpty() && parse.startsWith(START_XX) && scanning) {
                // 使用BleParseUtil解析BLE数据
                val dataHexString = BleParseUtil.parseToHexString(result)
                // dataHexString is the advertisement in hex, two characters per byte, so every
                // offset below is a byte index times two.
                if (dataHexString != null) {
                    // 这里的containsAndSave不是保存到数据库,而是增加到缓存内存
                    val containsAndSave = receivedHexData.contains(dataHexString)
                    if (!containsAndSave) {
                        BindLogger.INSTANCE.i("BleDeviceSearcher", " ble dataHexString = $dataHexString")
                        receivedHexData.add(dataHexString)
                    }
                    // Everything after the first 24 hex characters, that is from byte 12 on, is
                    // turned into ASCII and used as the user SN and as this device's key.
                    val hexStringToAscii = if (dataHexString.length >= 24) BleParseUtil.hexStringToAscii(dataHexString.substring(24)) else ""
                    BindLogger.INSTANCE.d("BleDeviceSearcher", "containsAndSave :[$hexStringToAscii] parse: $parse,  resultNull = $result;; dataHexString:$dataHexString")
                    if (hexStringToAscii.isNotEmpty()) {
                        // Version and reset flag are read as decimal digits from the decoded text,
                        // at characters 2 to 3 and character 4. The other four fields are hex
                        // bytes 5 to 6, 7, 8 and 9 of the raw data; for example, a byte 9 of "05"
                        // gives a bind connection status of 5.
                        val version = if (parse.length >= 5) parse.substring(2, 4).toIntOrNull() else null
                        val reseted = if (parse.length >= 5) parse.substring(4, 5).toIntOrNull() else null
                        val supportBindFlow = dataHexString.substring(5 * 2, 7 * 2).toIntOrNull(16)
                        val networkConnectivity = dataHexString.substring(7 * 2, 8 * 2).toIntOrNull(16)
                        val singleValue = dataHexString.substring(8 * 2, 9 * 2).toIntOrNull(16)
                        val bindConnectionStatus = dataHexString.substring(9 * 2, 10 * 2).toIntOrNull(16)
                        // Any field that cannot be parsed drops this advertisement without
                        // touching the cache or the listener.
                        if (version == null || reseted == null || supportBindFlow == null || networkConnectivity == null || singleValue == null || bindConnectionStatus == null) {
                            BindLogger.INSTANCE.e("BleDeviceSearcher", " malformed advertisement, skipping device")
                            return@let
                        }
                        // Holds the parsed fields for tracking, validation and the server request.
                        val scanedBean = ScanedDeviceBean()
                        scanedBean.version = version
                        scanedBean.setReseted(reseted)
                        scanedBean.supportBindFlow= supportBindFlow
                        scanedBean.networkConnectivity = networkConnectivity
                        scanedBean.singleValue = singleValue
                        scanedBean.bindConnectionStatus = bindConnectionStatus
                        scanedBean.userSn= hexStringToAscii
                        // 处理 userSn 为空的情况
                        if (scanedBean.userSn.isNullOrEmpty()) {
                            BindLogger.INSTANCE.e("BleDeviceSearcher", " scanedBean.userSn is null or empty, skipping device")
                            return@let
                        }

                        if (!containsAndSave) {
                            BindLogger.INSTANCE.d("BleDeviceSearcher", "BleDeviceSearcher: Processing device with userSn=${scanedBean.userSn}, supportBindFlow=${scanedBean.supportBindFlow}, networkConnectivity=${scanedBean.networkConnectivity}, bindConnectionStatus=${scanedBean.bindConnectionStatus}")
                        }
                        // 检查设备是否已存在于mDataList中
                        val containsKey = scanDataMap.containsKey(hexStringToAscii)
                        // Known device: only the stored text, bind state and cable state are
                        // refreshed; the other fields parsed above are not copied into the model.
                        if (containsKey) {
                            val scanData = scanDataMap[hexStringToAscii]!!
                            // 1. 判断广播是否发生变化
                            if (parse != scanData.totalBTStr) {
                                BindLogger.INSTANCE.d("BleDeviceSearcher", " totalBTStr changed from ${scanData.totalBTStr} to $parse")
                                scanData.totalBTStr = parse
                            }
                            
                            // 2. 判断绑定状态是否发生变化
                            var isChanged = false
                            val bindState = BindState.parseXX(scanedBean.bindConnectionStatus)
                            if (!containsAndSave) {
                                BindLogger.INSTANCE.i("BleDeviceSearcher", " bindState=$bindState bindConnectionStatus=${scanedBean.bindConnectionStatus} scanData.loadState=${scanData.loadState}")
                            }
                            // Bind state is only updated once server data has loaded, and only for
                            // status 4 to 0x0a. So SUCCESS and CONNECTING are never set on this
                            // path, and 0x0a sets PREPARE through parseXX's fallback. For example,
                            // status 6 sets AUTH_ERROR while status 3 is ignored.
                            if (scanData.loadState == 3) {
                                // 只在有实际变化时才更新状态，避免不必要的UI通知
                                val oldState = scanData.bindState
                                if (oldState != bindState) {
                                    // bindConnectionStatus 在 4..0x0a 之间时才更新绑定状态
                                    if (scanedBean.bindConnectionStatus >= 4 && scanedBean.bindConnectionStatus <= 0x0a) {
                                        BindLogger.INSTANCE.i("BleDeviceSearcher", " Updating bindState from $oldState to $bindState")
                                        scanData.bindState = bindState
                                        isChanged = true
                                    }
                                }
                            }
                            // 3. 判断cable状态是否发生变化
                            val cableState = scanData.cableNetValue
                            if (!containsAndSave) {
                                BindLogger.INSTANCE.d("BleDeviceSearcher", " cableState=$cableState userSn=${scanData.userSn} oldCableState=${scanData.cableState}")
                            }
                            var isChangedState = false
                            if (scanData.loadState == 3) {
                                val oldCableState = scanData.cableState
                                if (oldCableState == null || oldCableState != cableState) {
                                    BindLogger.INSTANCE.i("BleDeviceSearcher", " Updating cableState from $oldCableState to $cableState")
                                    scanData.cableState = cableState
                                    isChangedState = true
                                }
                            }
                            // 只在有实际变化时才通知UI更新，避免无意义的刷新
                            if (isChangedState || isChanged) {
                                if (!containsAndSave) {
                                    BindLogger.INSTANCE.i("BleDeviceSearcher", " Device changed, notifying listener with scanData=${scanData}")
                                }
                                listener?.onChange(scanDataMap.values.toMutableList(), scanData)
                            }
                        } else {
                            // 如果数据不存在，则创建新对象并设置相关属性
                            BindLogger.INSTANCE.i("BleDeviceSearcher", " New device found with userSn=${scanedBean.userSn}")
                            // New device: seeded from the advertisement, with cableState taken
                            // from the networkConnectivity byte. It is stored before validation,
                            // so later advertisements of the same SN take the known-device path
                            // even when validation fails.
                            val scanData = WirelessDeviceModel()
                            scanData.totalBTStr = parse
                            scanData.data = result
                            scanData.userSn = scanedBean.userSn.toString()
                            scanData.supportBindFlow = scanedBean.supportBindFlow
                            scanData.networkConnectivity = scanedBean.networkConnectivity
                            scanData.singleValue = scanedBean.singleValue
                            scanData.bindConnectionStatus = scanedBean.bindConnectionStatus
                            scanData.setSupportBindFlowByBleParse()
                            // 设置绑定状态
                            scanData.bindState = BindState.parseXX(scanedBean.bindConnectionStatus)
                            scanData.cableState = scanedBean.networkConnectivity
                            scanDataMap[hexStringToAscii] = scanData
                            BindLogger.INSTANCE.d("BleDeviceSearcher", " Added device to mDataList, current size: ${scanDataMap.size}")
                            // 存储当前正在处理的设备userSn
                            BindSessionStore.setBindUserSn(scanedBean.userSn?:"")
                            val validators = listOf(
                                MacAddressValidator()
                            )
                            val toastUtils = ToastUtils(mapOf(InterceptModule.BINDING to validators))
                            
                            // The result pairs a pass flag with a code and a message. Only code
                            // -10408 is reported to tracking and the listener; other failures are
                            // only logged. In both cases no server lookup follows and the entry
                            // stays in the cache.
                            val validationResult = toastUtils.validateInput(scanedBean.userSn.toString(), InterceptModule.BINDING)
                            if (!validationResult.first) {
                                BindLogger.INSTANCE.e("BleDeviceSearcher", " Validation failed: ${validationResult.second.second} [Code: ${validationResult.second.first}]")
                                if (validationResult.second.first == -10408) {
                                    BindLogger.INSTANCE.e("BleDeviceSearcher", " SN/MAC validation failed for userSn=${scanedBean.userSn}")
                                    // 已埋绑定SDK监控点
                                    BindUtil.bindSDKSelfTrack("bind_find_fail", "adv_msg" to dataHexString, "error_code" to "-10408", "error_msg" to scanedBean.userSn.toString())
                                    listener?.onDiscoverError(validationResult.second.first,scanedBean.userSn.toString(),mapOf("advMsg" to dataHexString))
                                } else {
                                    BindLogger.INSTANCE.e("BleDeviceSearcher", " Other validation error: ${validationResult.second.first}")
                                }
                            } else {
                                // 通过服务器查询详细的设备信息
                                BindLogger.INSTANCE.i("BleDeviceSearcher", " Requesting device info from server for userSn=${scanedBean.userSn}, supportBindFlow=${scanedBean.supportBindFlow}")
                                // Queries the manufacture info on an IO thread and delivers the
                                // answer on the main thread. The subscription joins the shared
                                // container so clearAllDataAndRequest can cancel it.
                                val subscription = ApiClient.getInstance()
                                    .queryDeviceManufactureInfo(QueryDeviceRequest(scanedBean.userSn.toString(), scanedBean.supportBindFlow))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : ActionSubscriber<QueryDeviceResponse>() {
                                        override fun doOnNext(data: QueryDeviceResponse) {
                                            // Passes the cache key and whether this advertisement
                                            // was new; the handler uses the latter only for
                                            // logging.
                                            handleDeviceInfoResponse(data, hexStringToAscii, scanedBean, dataHexString, !containsAndSave)
                                        }
                                        override fun doOnError(error: Throwable) {
                                            handleDeviceInfoError(error, scanedBean, dataHexString)
                                        }
                                    })
                                // 将新的Subscription添加到CompositeSubscription中
                                subscriptions.add(subscription)
                            }
                        }
                    }
                }
            }
        }
        super.onScanResult(callbackType, result)
    }

    /**
     * 处理服务器返回的设备出厂信息
     *
     * @param response 服务器返回数据
     * @param resultUserSN 设备在 scanDataMap 中的 key
     * @param scanedBean 广播解析结果
     * @param advMsg 广播原始十六进制数据
     * @param isFirstReceived 该广播数据是否首次收到
     */
    internal fun handleDeviceInfoResponse(response: QueryDeviceResponse, resultUserSN: String, scanedBean: ScanedDeviceBean, advMsg: String, isFirstReceived: Boolean) {
        BindLogger.INSTANCE.i("BleDeviceSearcher", " Received API response with result=${response.result}")
        // Result 0 with a non-empty serial number marks the device loaded. Result 0 without one
        // reports -10407, and any other result reports -1999 with the server code and message.
        if (response.result == 0) {
            val serialNumber = response.data?.serialNumber
            if (!serialNumber.isNullOrEmpty()) {
                // Returns silently when the entry is gone, for example after a clear or after the
                // error handler removed it.
                val scanData = scanDataMap[resultUserSN] ?: return
                BindLogger.INSTANCE.i("BleDeviceSearcher", " Processing successful API response for device ${response.data?.serialNumber}")
                // State 3 enables the bind and cable state updates in onScanResult for this
                // device.
                scanData.loadState = 3

                //设备名称
                var name = response.data?.displayModelNo ?: ""
                // The name falls back from displayModelNo to modelNo, and to an empty string when
                // both are missing.
                if (name.isEmpty()) {
                    name = response.data?.modelNo ?: ""
                }
                scanData.name = name

                val apInfo = UserSnResponseData.DeviceApInfo()
                apInfo.setSerialNumber(response.data?.serialNumber)
                apInfo.setUserSn(scanData.userSn)
                apInfo.setModelNo(response.data?.modelNo)
                apInfo.setIcon(response.data?.imageUrl)
                apInfo.setSmallIcon(response.data?.imageUrl)
                apInfo.setDisplayModelNo(response.data?.displayModelNo)
                apInfo.setApInfo(response.data?.apInfo)
                apInfo.setMacAddress(response.data?.macAddress)
                scanData.userApInfo = apInfo

                //设置apInfo 包括ssid password safePassword
                if (!response.data?.apInfo.isNullOrEmpty()) {
                    BindLogger.INSTANCE.d("BleDeviceSearcher", " Processing AP info from response")
                    val apDeviceSSID = JSON.parseObject(response.data?.apInfo)
                    var item = apDeviceSSID["ssid"]
                    if (item != null) {
                        scanData.apSSID = item.toString()
                        BindLogger.INSTANCE.d("BleDeviceSearcher", " Found SSID: ${scanData.apSSID}")
                    }
                    item = apDeviceSSID["password"]
                    if (item != null) {
                        scanData.apPassword = item.toString()
                        BindLogger.INSTANCE.d("BleDeviceSearcher", " Found password")
                    }
                    item = apDeviceSSID["safePassword"]
                    if (item != null) {
                        scanData.safePassword = item.toString()
                        BindLogger.INSTANCE.d("BleDeviceSearcher", " Found safePassword")
                    }
                }
                scanData.wirelessMacAddress = response.data?.macAddress
                scanData.wireMacAddress = response.data?.wireMacAddress

                // An existing DeviceBean is reused and overwritten field by field, so fields not
                // set here keep their earlier values.
                if (scanData.deviceInfo == null) {
                    scanData.deviceInfo = DeviceBean()
                    BindLogger.INSTANCE.d("BleDeviceSearcher", " Created new DeviceBean")
                }
                scanData.deviceInfo?.let { deviceBean ->
                    deviceBean.serialNumber = response.data?.serialNumber
                    deviceBean.userSn = scanData.userSn
                    deviceBean.setModelNo(response.data?.modelNo)
                    deviceBean.icon = response.data?.imageUrl
                    deviceBean.setSmallIcon(response.data?.imageUrl)
                    deviceBean.setDisplayModelNo(response.data?.displayModelNo)
                    deviceBean.apDeviceSSID = scanData.apSSID
                    deviceBean.apDeviceSSIDPassword = scanData.apPassword
                    deviceBean.apDeviceSSIDSafePassword = scanData.safePassword
                    deviceBean.setApInfo(response.data?.apInfo)
                    //默认配网语言
                    deviceBean.apLanguage = LanguageUtils.getSupportLocalBySaveLocal().getLanguage()
                    deviceBean.setFirmwareId(response.data?.firmwareId)
                }
                // Keyed by the model's userSn, which for XX devices was set from the same ASCII SN
                // used as the scanDataMap key.
                loadedDeviceMap[scanData.userSn] = scanData
                if (isFirstReceived) {
                    BindLogger.INSTANCE.i("BleDeviceSearcher", " Device fully loaded: $scanData")
                }
                BindLogger.INSTANCE.i("BleDeviceSearcher", " Notifying listener with loaded device info")
                // 已埋绑定SDK监控点
                BindUtil.bindSDKSelfTrack(
                    "bind_find_device",
                    "adv_msg" to advMsg,
                    "support_bind_flow" to scanedBean.supportBindFlow,
                    "single_value" to scanedBean.singleValue,
                    "network_connectivity" to scanedBean.networkConnectivity,
                    "bind_connection_status" to scanedBean.bindConnectionStatus,
                    "firmware_id" to (scanData.deviceInfo?.firmwareId ?: "")
                )
                // Sends only loaded devices, with this device as the one just loaded.
                listener?.onLoadedInfo(loadedDeviceMap.values.toMutableList(), scanData)
            } else {
                BindLogger.INSTANCE.e("BleDeviceSearcher", " Invalid SN in API response")
                BindUtil.bindSDKSelfTrack("bind_find_fail", "adv_msg" to advMsg, "error_code" to "-10407", "error_msg" to "error_check_sn_fail")
                listener?.onDiscoverError(-10407, "-10407", mapOf("advMsg" to advMsg))
            }
        } else {
            BindLogger.INSTANCE.e("BleDeviceSearcher", " API request failed with result=${response.result}, msg=${response.msg}")
            BindUtil.bindSDKSelfTrack(
                "bind_find_fail",
                "adv_msg" to advMsg,
                "error_code" to "-1999",
                "error_msg" to "request queryDeviceManufactureInfo fail sn: ${scanedBean.userSn} netErrCode: ${response.result} netErrMsg: ${response.msg}"
            )
            listener?.onDiscoverError(-1999, "${response.result} ${response.msg}", mapOf("advMsg" to advMsg))
        }
    }

    /**
     * 处理设备出厂信息请求失败
     */
    internal fun handleDeviceInfoError(e: Throwable, scanedBean: ScanedDeviceBean, advMsg: String) {
        BindLogger.INSTANCE.e("BleDeviceSearcher", " API request failed: ${e.message}")
        // Removing the entry makes the next advertisement of this SN count as new again, so it is
        // validated and queried once more. userSn equals the key used when the entry was stored.
        scanDataMap.remove(scanedBean.userSn)
        BindUtil.bindSDKSelfTrack(
            "bind_find_fail",
            "adv_msg" to advMsg,
            "error_code" to "-1999",
            "error_msg" to "request queryDeviceManufactureInfo fail sn: ${scanedBean.userSn} error: ${e.message}"
        )
        // When e.message is null, the status text becomes the string "null".
        listener?.onDiscoverError(-1999, e.message.toString(), mapOf("advMsg" to advMsg))
    }

    /**
     * Returns the substring from range[0] up to but excluding range[1]. It returns null unless the
     * range has two ends, in order, that fit the text; for text of length 25, [19, 21] gives two
     * characters and [20, 30] gives null.
     */
    private fun sliceOrNull(text: String, range: IntArray): String? =
        if (range.size >= 2 && range[0] >= 0 && range[0] <= range[1] && range[1] <= text.length) text.substring(range[0], range[1]) else null

    /**
     * Walks the advertisement as a sequence of structures, each a length byte, a type byte and
     * length minus one data bytes. It returns the data of the last manufacturer-specific (0xFF)
     * structure, decoded as UTF-8 text. Null input returns an empty string and input without such
     * a structure returns null; onScanResult ignores both.
     */
    fun parse(bytes: ByteArray?): String? {
        if(bytes==null){return ""}
        var manufacturer: ByteArray? = null
        val wrap = ByteBuffer.wrap(bytes)
        wrap.order(ByteOrder.LITTLE_ENDIAN)
        // Needs more than two bytes left, enough for a header plus data, and a zero length stops
        // the walk. Each pass reads two header bytes, so the loop always ends.
        while (wrap.remaining() > 2) {
            val length = wrap.get().toInt() and 0xFF
            if (length == 0) {
                break
            }
            val type: Int = wrap.get().toInt() and 0xFF
            val dataLength = length - 1
            // A data length that runs past the end throws. The catch drops that structure, and the
            // walk continues from the bytes right after its header.
            try {
                when (type) {
                    0x01 -> {
                        // 跳过，因为不需要读取标志位数据
                        wrap.position(wrap.position() + dataLength)

                    }
                    0xFF -> {
                        //0xFF携带制造信息
                        manufacturer = ByteArray(dataLength)
                        wrap.get(manufacturer, 0, dataLength)
                    }
                    else -> {
                        wrap.position(wrap.position() + dataLength)
                    }
                }
            } catch (ex: Exception) {
                // 数据长度异常时忽略，继续解析
            }
        }
        return manufacturer?.decodeToString()
    }

    /**
     * 重置信息, 加载成功后回调
     *
     * @param resultUserSN  搜索到的设备userSN  :区别是否是同一个配件
     */
    fun resetInfoOnLoadedFromServer(resultUserSN: String, scanData: WirelessDeviceModel?, bean: UserSnResponseData.DeviceApInfo) {
        // Fills a cached AIC device from the server's AP info, marks it loaded and tells the
        // listener; requestUserSn calls it only for a response with a serial number. A null model
        // returns at once.
        if (scanData == null) {
            return
        }
        scanData.loadState = 3
        //多apinfo
        scanData.userApInfo = bean

        //设备名称
        val name = when {
            bean.displayModelNo != null -> bean.displayModelNo
            bean.modelNo != null -> bean.modelNo
            else -> "-"
        }
        scanData.name = name
        //userSn
        scanData.userSn = if (bean.userSn != null) bean.userSn else "-"

        // AP connect and 5 GHz support need the value 1 exactly. AP Wi-Fi setup counts as
        // supported unless the value is 0, so a missing value means supported there.
        scanData.supportApConnect = bean.supportApConnect != null && bean.supportApConnect == 1

        scanData.supportApPaired = bean.supportApSetWifi == null || bean.supportApSetWifi != 0

        scanData.support5GWifi = bean.supportGhz5 != null && bean.supportGhz5 == 1

        scanData.wirelessMacAddress = bean.macAddress

        scanData.wireMacAddress = bean.wiredMacAddress

        // Positions arrive as "start-end" text; for example, "19-21" gives indexes 19 and 21 for
        // sliceOrNull in onScanResult. Text without a dash leaves the indexes unchanged.
        bean.apRuleTextDeviceStatePosition?.let {
            val searchDeviceStatePositions = it.split("-".toRegex(), 2)
            if (searchDeviceStatePositions.size == 2) {
                scanData.loadDeviceStateIndex = intArrayOf(searchDeviceStatePositions[0].toInt(),
                    searchDeviceStatePositions[1].toInt()
                )
            }
        }
        bean.networkModePosition?.let {
            val searchDeviceStatePositions = it.split("-".toRegex(), 2)
            if (searchDeviceStatePositions.size == 2) {
                // Also reads the current cable state right away from the stored advertisement text
                // as hex, for example "0a" giving 10. Any parse or range failure is ignored and
                // leaves the cable state as it was.
                try {
                    val loadNetworkCablePositions = intArrayOf(searchDeviceStatePositions[0].toInt(), searchDeviceStatePositions[1].toInt())
                    scanData.loadCableStateIndex = loadNetworkCablePositions
                    val scanDataTotalStr = scanData.totalBTStr
                    val indexArray = scanData.loadCableStateIndex
                    val cableStateStr = scanDataTotalStr.substring(indexArray!![0], indexArray[1])
                    scanData.cableState = cableStateStr.toInt(16)
                } catch (ex: java.lang.Exception) {
                }
            }
        }

        //设置apInfo 包括ssid password safePassword
        val apDeviceSSID = JSON.parseObject(bean.apInfo)
        // Each of ssid, password and safePassword overwrites the model only when the JSON has that
        // key.
        var item = apDeviceSSID?.get("ssid")
        if (item != null) {
            scanData.apSSID = item.toString()
        }
        item = apDeviceSSID?.get("password")
        if (item != null) {
            scanData.apPassword = item.toString()
        }
        item = apDeviceSSID?.get("safePassword")
        if (item != null) {
            scanData.safePassword = item.toString()
        }
        // Stored under the advertisement key, not the model's userSn as in
        // handleDeviceInfoResponse.
        loadedDeviceMap[resultUserSN] = scanData

        if (scanData.deviceInfo == null) {
            scanData.deviceInfo = DeviceBean()
        }
        val deviceBean = scanData.deviceInfo
        
        deviceBean!!.serialNumber = bean.serialNumber
        deviceBean.userSn = scanData.userSn
        deviceBean.setModelNo(bean.modelNo)
        deviceBean.icon = bean.icon
        deviceBean.setSmallIcon(bean.icon)
        deviceBean.apDeviceSSID = scanData.apSSID
        deviceBean.apDeviceSSIDPassword = scanData.apPassword
        deviceBean.apDeviceSSIDSafePassword = scanData.safePassword
        deviceBean.setApInfo(bean.apInfo)
        //默认配网语言
        deviceBean.apLanguage = LanguageUtils.getSupportLocalBySaveLocal().getLanguage()

        //回调
        listener?.onLoadedInfo(loadedDeviceMap.values.toMutableList(), scanData)
    }

    /**
     * 开始扫描函数
     * 启动BLE设备扫描
     */
    @Synchronized
    fun startScanning() {
        // Synchronized so two callers cannot both pass the scanning check. It relies on
        // startSearchInternal having set scanner just before.
        BindLogger.INSTANCE.i("BleDeviceSearcher", " startScanning called")
        // Cancels a stop that stopSearch scheduled, so a restart within 3 seconds keeps the
        // platform scan from being stopped afterwards.
        handler.removeCallbacksAndMessages(null)
        if (scanning) {
            BindLogger.INSTANCE.e("BleDeviceSearcher", "BleDeviceSearcher is scanning in progress, do not reopen")
            return
        }
        // 检查权限
        if (!PermissionHelper.isBleScanPermissionOk(MyApp.getInstance())) {
            BindLogger.INSTANCE.e("BleDeviceSearcher", " BLE scan permission not granted, aborting scan")
            return
        }

        // 在 Android 12+ 需要 BLUETOOTH_SCAN
        try {
            // 检查权限
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                // On Android 12 and later, scanning also needs BLUETOOTH_SCAN at runtime; without
                // it the method returns with scanning still false.
                if (androidx.core.content.ContextCompat.checkSelfPermission(MyApp.getInstance(), android.Manifest.permission.BLUETOOTH_SCAN) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    BindLogger.INSTANCE.e("BleDeviceSearcher", " BLUETOOTH_SCAN permission not granted, cannot start scan")
                    return
                }
            }

            // scanning becomes true only after startScan returns; a thrown exception leaves it
            // false, so a later call can try again.
            scanner?.startScan(this)
            scanning = true
            BindLogger.INSTANCE.i("BleDeviceSearcher", " BLE scan started successfully")
        } catch (ex: SecurityException) {
            BindLogger.INSTANCE.e("BleDeviceSearcher", " Security exception when starting BLE scan. Permission denied.", ex)
            scanning = false
        } catch (ex: Exception) {
            BindLogger.INSTANCE.e("BleDeviceSearcher", " Failed to start BLE scan", ex)
            scanning = false
        }
    }
    /**
     * 开始搜索设备
     *
     * @param listener 搜索监听器
     */
    fun startSearchInternal(listener: SearchListener?) {
        // Entry point of a search. It resets every cached device to status 1 and PREPARE, closes
        // any open GATT connection, stores the listener and makes sure Bluetooth is on, then takes
        // the LE scanner and starts scanning. Cached devices and loaded data are kept; only
        // stopSearch(true) or clearAllDataAndRequest drop them.
        BindLogger.INSTANCE.i("BleDeviceSearcher", "startSearchInternal called")
        // 点击重新搜索设备，将gatt连接断开, 并初始状态
        scanDataMap.forEach {
            it.value.bindConnectionStatus = 1
            it.value.bindState = BindState.PREPARE
        }
        A4xBluetoothManager.getInstance().closeGATT()
        this.listener = listener
        // 检查权限
        if (!PermissionHelper.isBleScanPermissionOk(MyApp.getInstance())) {
            BindLogger.INSTANCE.e("BleDeviceSearcher", "BLE scan permission not granted")
            return
        }
        BindLogger.INSTANCE.i("BleDeviceSearcher", "BLE scan permission is granted")
        // 检查蓝牙适配器是否启用
        var bleEnable = true
        if (!bluetoothAdapter.isEnabled) {
            BindLogger.INSTANCE.i("BleDeviceSearcher", "Bluetooth adapter is disabled, attempting to enable")
            try {
                // Turning Bluetooth on needs BLUETOOTH_CONNECT from API 31 and BLUETOOTH_ADMIN
                // before that.
                val permission = if (android.os.Build.VERSION.SDK_INT >= 31) {
                    android.Manifest.permission.BLUETOOTH_CONNECT
                } else {
                    android.Manifest.permission.BLUETOOTH_ADMIN
                }
                // 检查权限
                if (androidx.core.content.ContextCompat.checkSelfPermission(MyApp.getInstance(), permission) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    bluetoothAdapter.enable()
                    // enable() only requests the change, so the adapter can still report disabled
                    // right after it. In that case this search stops and must be started again.
                    bleEnable = bluetoothAdapter.isEnabled
                } else {
                    BindLogger.INSTANCE.e("BleDeviceSearcher", "Bluetooth admin permission not granted, cannot enable Bluetooth")
                    bleEnable = false
                }
            } catch (ex: SecurityException) {
                BindLogger.INSTANCE.e("BleDeviceSearcher", "Security exception when enabling Bluetooth. Permission denied.", ex)
                bleEnable = false
            } catch (ex: Exception) {
                BindLogger.INSTANCE.e("BleDeviceSearcher", "Failed to enable Bluetooth adapter", ex)
                bleEnable = false
            }
            if (!bleEnable) {
                BindLogger.INSTANCE.e("BleDeviceSearcher", "Failed to enable Bluetooth adapter, aborting scan")
            }
        }
        if (!bleEnable) {
            return
        }
        BindLogger.INSTANCE.d("BleDeviceSearcher","startSearchInternal isScanning ${bluetoothAdapter.isDiscovering}")
        // Read only after the adapter is on, since the LE scanner is not available while Bluetooth
        // is off.
        scanner = bluetoothAdapter.bluetoothLeScanner
        BindLogger.INSTANCE.i("BleDeviceSearcher", "Starting BLE scan")
        startScanning()
    }

    /**
     * 停止搜索
     *
     * @param clearData 是否清理数据
     */
fun stopSearch(clearData: Boolean = false) {
        // Clearing the flag first makes onScanResult drop any further results at once.
        scanning = false
        handler.removeCallbacksAndMessages(null)
        if (bluetoothAdapter.isEnabled) {
            // The platform scan itself is stopped 3 seconds later on the main thread, and only
            // when Bluetooth is on at this moment; startScanning cancels this pending stop.
            handler.postDelayed(
                Runnable {
                    try {
                        scanner?.stopScan(this@BleDeviceSearcher)
                    } catch (ex: java.lang.Exception) {
                        BindLogger.INSTANCE.d("BleDeviceSearcher","stop ble scan failed")
                    }
                }, 3000
            )
        }
        
        // 根据需要清理数据
        if (clearData) {
            clearAllDataAndRequest()
        }
}

    /**
     * 开始从服务器加载设备Info信息, AP相关信息
     */
    private fun requestUserSn(resultUserSN: String, parse: String) {
        //开始请求（loadState 1: 加载中）
        val scanData = scanDataMap[resultUserSN]
        // Marks the entry loading and stamps the start time that onScanResult uses for its
        // 3-second retry. For a missing entry the request still runs, but no state is tracked.
        scanData?.loadState = 1
        scanData?.loadingStartTime = SystemClock.elapsedRealtime()
        
        // Sends the whole advertisement text to the server, and keeps the subscription in the
        // shared container so a clear cancels it.
        val subscription = ApiClient.getInstance()
            .queryDeviceUserSn(UserSnEntry(parse))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ActionSubscriber<UserSnResponseData>() {
                override fun doOnNext(loadedData: UserSnResponseData) {
                    // loadState 2 (加载失败) unless the load below succeeds and sets it to 3
                    scanData?.loadState = 2
                    // Only result 0 with a non-empty serial number reaches
                    // resetInfoOnLoadedFromServer, which sets state 3. Any other response leaves
                    // state 2, so the next advertisement more than 3 seconds after the request
                    // started retries.
                    if (loadedData.result == 0) {
                        if (loadedData.data?.deviceApInfo?.serialNumber==null || loadedData.data?.deviceApInfo?.serialNumber!!.isEmpty()){
                            // 如果返回的数据有误，则不在进行数据展示
                        }else{
                            loadedData.data?.deviceApInfo?.let {
                                resetInfoOnLoadedFromServer(resultUserSN, scanData, it)

                                // 存储当前连接的设备userSn
                                BindSessionStore.setBindUserSn(resultUserSN)
                                // 已埋绑定SDK监控点
                                BindUtil.bindSDKSelfTrack("bind_find_device", "adv_msg" to parse)
                            }
                            loadedData.data?.deviceApInfo
                        }

                    }
                }

                override fun doOnError(e: Throwable) {
                    // loadState 2: 加载失败
                    scanData?.loadState = 2
                    // A network failure also leaves state 2 and is reported through the registered
                    // bind core protocol, if one is set.
                    BindCoreRigister.get().bindCoreProtocol?.report("dev_get_iot_device_info", hashMapOf<String, Any>("result" to "false", "msg" to "network_error"))                }
            })
        // 将Subscription添加到CompositeSubscription中
        subscriptions.add(subscription)
    }
}
