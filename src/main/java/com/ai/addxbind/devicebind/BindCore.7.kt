package com.ai.addxbind.devicebind

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.utils.BindUtils
import com.a4x.ble.utils.JsonParseUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.BindApResponse
import com.ai.addx.model.response.BindCableResponse
import com.ai.addxbase.AppContextHolder
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.permission.PermissionHelper
import com.alibaba.fastjson.JSON
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.dzees_1765941990_00OOO00o

class BindCore private constructor(){

    var scope: CoroutineScope = MainScope()

    var errorJob: dzees_1765941990_00OOO00o? = null

    private var bindJob: dzees_1765941990_00OOO00o? = null

    private var bindJob2: dzees_1765941990_00OOO00o? = null

    private var wireBindJob: dzees_1765941990_00OOO00o? = null

    val mainHandler = Handler(Looper.getMainLooper())

    private var bindListener: BindListener? = null

    companion object {
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BindCore() }

        @JvmStatic
        fun getInstance(): BindCore = INSTANCE


        private fun checkBleScanPermission(context: Context, oo: DiscoverCallback): Boolean {
            //如果没有扫描权限，禁止扫描
            if (!PermissionHelper.isBleScanPermissionOk(context)) {
                // The same -10002 code is tracked and reported so both sides agree.
                BindUtil.bindSDKSelfTrack("bind_find_fail",  "error_code" to "-10002", "error_msg" to "permission check is fail")
                oo.onDiscoverError(-10002, "permission is required")
                return false
            }
            return true
        }
    }

    /**
     * 在主线程回调错误码
     * @param o 回调接口
     * @param i 错误码
     * @param s 错误消息
     */
    fun notifyError(o: BindCallback?, i: Int, s: String) {
        LogUtils.stackTrace()

        // The callback always runs on the main looper whatever thread calls this; a null callback
        // does nothing.
        mainHandler.post {
            o?.onError(i, s)
        }

    }

    /**
     * 连接设备并下发配置，失败时按递增间隔重试，超过最大次数后回调错误
     */
    private suspend fun tryConnectAndConfigureDevice(
        model: BindDeviceModel,
        bean: BindApResponse.DataBean,
        startAttempt: Int,
        ssid: String,
        password: String,
        callback: BindCallback,
        transfer: TransferCallback<Unit>
    ): Boolean {
        val maxRetries = 3
        var attempt = startAttempt
        var success = false
        while (attempt < maxRetries && !success) {
            // The wait grows with the attempt count: with startAttempt 0, the second try waits
            // 1000 ms and the third waits 2000 ms.
            if (attempt > 0) {
                BindLogger.i("BindCore", "Retrying BLE connection and configuration, attempt ${attempt + 1}/$maxRetries")
                //每次重试前的等待时间逐次增加
                delay(attempt * 1000L)
            }
            success = connectAndConfigureDevice(model, bean, ssid, password, callback, transfer)
            // attempt grows only on failure, so three failures notify -404 once and return false.
            // A startAttempt of 3 or more skips the loop and returns false with no callback.
            if (!success && ++attempt >= maxRetries) {
                notifyError(
                    callback, -404,
                    "Failed to establish BLE connection with valid token after maximum retries"
                )
                return false
            }
        }
        return success
    }

    private suspend fun updateBindInfo(model: BindDeviceModel, data: BindCableResponse.DataBean, callback: BindCallback): Boolean {
        // An empty version string always takes the old protocol.
        val version = A4xBluetoothManager.getInstance().version
        //设备蓝牙版本不低于2.0.0时使用新协议
        return if (version.isNotEmpty() && BindUtils.compareVersions(version, BindUtils.BleVersion.VERSION_2_0_0.version) >= 0) {
            updateBindInfoNewProtocol(model, data, version, callback)
        } else {
            updateBindInfoOldProtocol(data, callback)
        }
    }


    private suspend fun updateDeviceInfoOldProtocol(bean: BindApResponse.DataBean, ssid: String, password: String, callback: BindCallback, transfer:TransferCallback<Unit>): Boolean {

        //设置wifi、语言和环境信息
        val request = UpdateBindInfoRequest().apply {
            apssid = ssid   //wifi名称
            appwd = password //wifi密码
            // The "zh" language is sent to the device as "cn"; other codes pass through unchanged.
            val language = AppContextHolder.getInstance().getLanguage()
            this.language =
                if (language == "zh") "cn" else language //设置语言信息
            // The env key "e" from bindJson wins; BindUtils.env is used only when that key is
            // missing.
            env = (JSON.parseObject(bean.bindJson)["e"]
                ?: BindUtils.env).toString() //使用bindJson中带过来的Env，如果没有使用外部设置的Env
            opreationId = bean.operationId
        }

        val s = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle(
            "updateBindInfo",
            request
        )

        BindLogger.d("BindCore", "response updateBindInfo 6: $s")

        // Any reply of five characters or fewer counts as a failed reply and reports -400.
        if (s.length <= 5) {
            handleErrorAndGetDeviceLog(
                -400, callback,
                "device response is error"
            )
            return false
        }

        //解析BLEResult
        val deviceResultJsonObject =
            JsonParseUtils.parseJsonSafely(s) ?: return false
        // A reply that cannot be parsed has already returned false without notifying the callback.
        val deviceCode = JsonParseUtils.getIntSafely(deviceResultJsonObject, "code")
        // Only device code 0 runs transfer; any other code reports -401.
        if (deviceCode == 0) {


            //通知成功
            transfer.invoke()
            return true


        } else {
            handleErrorAndGetDeviceLog(
                -401, callback,
                "device response error code not 0"
            )
            return false

        }
    }


}
