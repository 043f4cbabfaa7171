package com.ai.addxbind.devicebind

import android.os.Handler
import android.os.Looper
import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.utils.BindUtils
import com.belvovia.common.EventTracker
import com.belvovia.common.utils.Utils
import com.ai.addx.model.response.BindCableResponse
import com.ai.addx.model.response.Sim4GCardResponse
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.init.BuildEnv
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxnet.DnsParser
import com.ai.addxnet.NodePreferences
import com.alibaba.fastjson.JSON
import java.util.TimeZone
import kotlinx.coroutines.Job

class BindCore private constructor() {
    companion object {
        private const val TAG = "BindCore"

        /**
         * The default `lazy` is synchronized, so concurrent first calls to `getInstance()` still
         * create a single `BindCore`.
         */
        private val instanceLazy = lazy { BindCore() }

        @JvmStatic
        fun getInstance(): BindCore = instanceLazy.value
    }

    private var bindJob: Job? = null

    private var wireBindJob:Job? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    // mcc、mnc、apn都不为空时把APN信息交给设备，否则按失败处理
    private suspend fun sendSim4GInfo(sim4GCard: Sim4GCardResponse.Result2, listener: BindCallback) {
        // Every one of `mcc`, `mnc` and `apn` must be non-empty. Any null or empty value takes the
        // -501 path with a plain message instead of the APN JSON.
        if (sim4GCard.mcc.isNullOrEmpty() || sim4GCard.mnc.isNullOrEmpty() || sim4GCard.apn.isNullOrEmpty()) {
            handleErrorAndGetDeviceLog(-501, listener, "device connect 4g net fail")
        } else {
            val node = BleParamBeans.ApnInfoBean().apply {
                mcc = sim4GCard.mcc
                mnc = sim4GCard.mnc
                apn = sim4GCard.apn
                // `apnv` is fixed at 1 here, while the bind path copies it from the device model.
                apnv = 1
            }
            // Both branches report through `handleErrorAndGetDeviceLog` with -501. This branch
            // passes the APN bean serialized by fastjson as the message.
            handleErrorAndGetDeviceLog(
                -501,
                listener,
                JSON.toJSONString(node)
            )
        }
    }

    private var bindJob2: Job? = null
    private var apJob: Job? = null
    private var pendingJob: Job? = null

    // 依次发送updateInfo的3条参数，每条都需校验设备返回
    private suspend fun updateBindInfoNewProtocol(
        deviceInfo: BindDeviceModel, bindResult: BindCableResponse.Result2, bleVersion: String, listener: BindCallback
    ): Boolean {
        // 步骤1：发送 opId、node、type 与 ip 至蓝牙
        var trackUrl = BleParamBeans.SimNetworkConfig().apply {
            setOpId(bindResult.operationId)
            setNode(AccountManager.getInstance().node)
            setType(3)
        }

        // 蓝牙版本不低于2.0.3且不是预发环境时才传ip
        val compare = BindUtils.compareVersions(bleVersion, BindUtils.BleVersion.VERSION_2_0_3.version)
        // `compare >= 0` means `bleVersion` is 2.0.3 or newer. Older firmware gets step 1 without
        // `ip`.
        if (compare >= 0) {
            // In the PRE environment `ip` stays unset even on new firmware.
            if (BuildEnv.currentEnv(Utils.getApp()) != BuildEnv.PRE) {
                trackUrl.ip = DnsParser.getDefaultIPAddress()
            }
        }

        var resultStr = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("updateInfo", trackUrl)
        // Steps are numbered 1 to 3 for `validateResponse`. The first rejected step returns false,
        // and later packets are never sent.
        if (!validateResponse(1, listener, resultStr)) return false

        trackUrl = BleParamBeans.SimNetworkConfig().apply {
            bcl = BindSessionStore.accessor.getBindCodeLocal()
            tid = AppContextHolder.getInstance().getmTenantId()
            tAddr = NodePreferences.getInstance(MyApp.instance).trackUrl
            val language = AppContextHolder.getInstance().language
            // Only "zh" is rewritten, to "cn". Any other language code is sent unchanged.
            lan = if (language == "zh") "cn" else language
            wm = 1
            uid = AccountManager.getInstance().userId
            //获取时区
            tz = TimeZone.getDefault().id
            env = BindUtils.getEnv()
        }
        resultStr = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("updateInfo", trackUrl)
        if (!validateResponse(2, listener, resultStr)) return false
        val updateInfo3ParamBean = BleParamBeans.SimNetworkConfig().apply {
            cAddr = NodePreferences.getInstance(MyApp.instance).getBaseUrl()
            // `bxsn`, `lname` and `lpwd` are always sent as empty strings.
            bxsn = ""
            lname = ""
            lpwd = ""
            mcc = deviceInfo.mcc
            mnc = deviceInfo.mnc
            apn = deviceInfo.apn
            apnv = deviceInfo.apnv
            // Only the third packet sets `end = 1`.
            end = 1
        }
        resultStr = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("updateInfo", updateInfo3ParamBean)
        return validateResponse(3, listener, resultStr)
    }

    // 解析设备日志，校验并修正字段后上报埋点
    private fun processDeviceLog(deviceLog: String) {
        BindLogger.instance.i(TAG, "processLogData---------> ble DEVICE log: $deviceLog")
        // 检查设备日志是否为空字符串
        if (deviceLog.isEmpty()) return

        // 解析设备日志
        val parsedDeviceLog = try {
            val jsonObject = JSON.parseObject(deviceLog)
            val message = jsonObject.getString("key")
            val params: Map<String, Any> = jsonObject.filterKeys { it != "key" }
            message to params
        } catch (e: Exception) {
            BindLogger.instance.e(TAG, "Failed to parse track device data: $deviceLog", e)
            // A malformed log leaves both values null, so the method returns below without
            // tracking anything.
            null to null
        }
        // 检查消息是否为空
        val message = parsedDeviceLog.first ?: return
        // 将Map转换为MutableMap以便可以修改
        val arg = parsedDeviceLog.second?.toMutableMap() ?: return

        // 在发送前进行字段校验和可选的类型修正
        val expectedFields = mapOf(
            "error_msg" to String::class.java,
            "sys_err_code" to Int::class.java,
            "error_code" to String::class.java,
            "sn" to String::class.java,
            "m_no" to String::class.java,
            "b_s" to Int::class.java,
            "b_c" to Int::class.java,
            "d_v" to String::class.java,
            "m_v" to String::class.java,
            "b_m" to Int::class.java,
            "b_f" to Int::class.java,
            "b_c_l" to String::class.java,
            "u_i" to Int::class.java,
            "iccid" to String::class.java,
            "imei" to String::class.java,
            "imsi" to String::class.java,
            "sim_3rd" to Boolean::class.java,
            "sim_status" to Int::class.java,
            "apn" to String::class.java,
            "s_l" to Int::class.java,
            "opid" to String::class.java
        )
        // Fields absent from this table, and null values, pass through untouched. Boolean entries
        // such as `sim_3rd` match no branch and are never converted.
        expectedFields.forEach { (field, type) ->
            if (arg.containsKey(field)) {
                val value = arg[field]
                if (value != null) {
                    when (type) {
                        String::class.java -> {
                            // 特别处理 error_code，将整数转换为十六进制字符串
                            if (field == "error_code") {
                                if (value !is String) {
                                    val intValue = value as? Int
                                    // An int is written as lowercase hex, e.g. 255 becomes "ff". A
                                    // non-int, non-string value falls back to -1, which becomes
                                    // "ffffffff".
                                    arg[field] = String.format("%x", intValue ?: -1)
                                }
                            } else {
                                if (value !is String) {
                                    arg[field] = value.toString()
                                }
                            }
                        }
                        Int::class.java -> if (value !is Int) {
                            try {
                                // The string "12" becomes 12. A double 12.0 becomes "12.0", fails
                                // to parse and the field is dropped.
                                arg[field] = value.toString().toInt()
                            } catch (e: Exception) {
                                // 转换失败时移除字段
                                arg.remove(field)
                            }
                        }
                    }
                }
            }
        }

        if (!arg.containsKey("b_c_l")) {
            BindLogger.instance.w(TAG, "b_c_l is missing, add app's value")
            arg["b_c_l"] = BindSessionStore.accessor.getBindCodeLocal()
        }

        // A `u_i` dropped by a failed conversion above is also refilled here with the app's user
        // id.
        if (!arg.containsKey("u_i")) {
            BindLogger.instance.w(TAG, "u_i is missing, add app's value")
            arg["u_i"] = AccountManager.getInstance().userId
        }

        if (!arg.containsKey("opid")) {
            BindLogger.instance.w(TAG, "opid is missing, add app's value")
            // When no bind info is stored, `opid` is reported as an empty string rather than
            // omitted.
            val opId = BindSessionStore.accessor.getBindDeviceInfo()?.operationId ?: ""
            arg["opid"] = opId
        }

        // 记录日志后进行数据追踪
        BindLogger.instance.w(TAG, "processLogData-----------> bind onReport key: $message arg: $arg")
        val tracker = EventTracker.getShared()
        tracker.track(message, arg)
    }
}
