package com.ai.addxbind.devicebind

import com.a4x.ble.A4xBluetoothManager
import com.belvovia.common.utils.RomUtils
import com.ai.addx.model.BindApResponse
import com.ai.addx.model.response.BindCableResponse
import com.ai.addx.model.response.Sim4GCardResponse
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.bluetooth.SocketMessageConfig
import com.ai.addxbase.bluetooth.request.APDeviceInfoMessage
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.network.BindNetwork
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.dzees_1765941990_00OO00O0o
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 设备配网核心类
 * 支持WIFI蓝牙配网和SoftAp配网
 */
class BindCore {

    companion object {
        /**
         * lazy uses synchronized initialization by default, so every caller gets the same single
         * instance, even from different threads.
         */
        private val instanceLazy: Lazy<BindCore> = lazy { BindCore() }

        @JvmStatic
        fun getInstance(): BindCore = instanceLazy.value
    }

    private var bindJob: Job? = null
    private var bindJob2: Job? = null
    private var wifiListJob: Job? = null
    private var apJob: Job? = null
    private var wireBindJob: Job? = null
    private var errorJob: Job? = null

    private suspend fun processDeviceInfo(deviceInfo: Pair<*, String>, callback: BindCallback) {
        val sn = deviceInfo.second
        val response = BindNetwork.get4GSimCardInfo(sn)
        BindLog.d("BindCore", "response get4GSimCardInfo : $response")
        // Without SIM info no status can be checked, so this fails with -501 and returns early.
        if (response == null) {
            dispatchBindFailed(-501, callback, "device connect 4g net fail,and get4GSimCardInfo result is null")
            return
        }
        // Statuses 3 and 4 both map to -503, 5 maps to -504, and every other value goes to
        // handleSimStatus.
        when (response.simStatus) {
            3, 4 -> dispatchBindFailed(-503, callback, "SIM Card Suspended 503")
            5 -> dispatchBindFailed(-504, callback, "SIM Card Abandoned")
            else -> handleSimStatus(response, callback)
        }
    }

    /**
     * 解析设备上报的日志数据，返回 end 标记（无标记时为 0）
     */
    private fun processLogDataMap(logJson: String): Int {
        val jsonObject = JSON.parseObject(logJson)
        BindLog.d("BindCore", "Received log parseObject: $jsonObject")
        val data = jsonObject.getJSONObject("data")
        val splite = jsonObject.getJSONObject("splite_d")
        // as? Int turns a missing or non-Int "end" into null, which the checks below treat as "no
        // end marker".
        val end = jsonObject["end"] as? Int
        BindLog.d("BindCore", "Received log data: $data")
        BindLog.d("BindCore", "Received log splite: $splite")
        if (!data.isNullOrEmpty()) {
            val key = data.getString("key")
            if (key != null) {
                BindLog.d("BindCore", "Received log key: $key")
                // An empty key or a missing end marker stops collection: the GATT link is closed
                // and bindJob is cancelled before returning.
                if (key.isEmpty() || end == null) {
                    A4xBluetoothManager.getInstance().closeGATT()
                    bindJob?.cancel(CancellationException("cancel job:$bindJob , stopGetLogJob"))
                    return finishLogData(end)
                }
                processLogData(data.toJSONString())
            }
            // When "data" is non-empty, "splite_d" is ignored and finishLogData is skipped, so end
            // == 1 here does not cancel bindJob.
            return end ?: 0
        }
        if (!splite.isNullOrEmpty()) {
            processSpliteObject(splite)
        }
        return finishLogData(end)
    }

    private fun finishLogData(end: Int?): Int {
        // Only end == 1 ends log collection; any other value is passed back, with null becoming 0.
        if (end == null || end != 1) {
            return end ?: 0
        }
        BindLog.w("BindCore", "Log collection completed")
        bindJob?.cancel(CancellationException("Log collection completed"))
        return end
    }

    private fun processSpliteObject(splite: JSONObject) {
        val data = splite.getString("d")
        // getIntValue yields 0 when "idx" is absent, while a missing "d" makes the next line
        // throw.
        val index = splite.getIntValue("idx")
        BLELogParser.shared.handleBLELog(index, data!!) { processLogData(it) }
    }

    private suspend fun sendApDirectConnectApMsg(model: BindDeviceModel, callback: BindCallback) =
        suspendCancellableCoroutine<Unit> { continuation ->
            val deviceInfo = model.wirelessDevice!!.deviceInfo!!
            // Null device fields are passed as empty strings.
            val config = SocketMessageConfig.defaultConfig(
                deviceInfo.userSn ?: "",
                deviceInfo.serialNumber ?: "",
                deviceInfo.apDeviceSSID ?: "",
                deviceInfo.apDeviceSSIDPassword ?: ""
            )
            if (RomUtils.isHW() && !isSSIDSameOne(model)) {
                notifyBindFailed(callback, -10311, "AP_DIRECT bind failed ,need manual connect " + deviceInfo.apDeviceSSID)
            } else {
                val sendMessage = APSocketManager.sendMessage(APDeviceInfoMessage(), config) {
                    // The isActive check stops a second resume if the send callback fires more
                    // than once or after cancellation.
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
                // Cancelling the coroutine also cancels the pending socket message.
                continuation.invokeOnCancellation { sendMessage.cancel() }
            }
        }

    private suspend fun startBindOver4GInternal(
        model: BindDeviceModel,
        cableData: BindCableResponse.DataBean,
        callback: BindCallback,
        progressListener: BindProgress.Listener
    ) {
        coroutineScope {
        }
    }

    private suspend fun startBindStatusCheck(
        sn: String,
        callback: BindCallback,
        progressListener: BindProgress.Listener
    ) {
        coroutineScope {
        }
    }

    private suspend fun startCheckSim4GNetInternal(
        config: SimNetCheck.Config,
        callback: BindCallback,
        progressListener: BindProgress.Listener,
        timeoutListener: BindProgress.Listener
    ) {
        coroutineScope {
        }
    }

    private fun startWirelessDeviceConnection(
        model: BindDeviceModel,
        bean: BindApResponse.DataBean,
        callback: BindCallback,
        continuation: dzees_1765941990_00OO00O0o
    ): Runnable {
        return BleWifiManager.INSTANCE.startConnectWirelessDevice(
            model,
            bean.bindText,
            WirelessConnectCallback(continuation, callback, bean, this)
        )
    }

}
