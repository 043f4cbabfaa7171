package com.ai.addxbind.devicebind

import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.utils.BindUtils
import com.a4x.ble.utils.JsonParseUtils
import com.belvovia.common.utils.Utils
import com.ai.addx.model.BindApResponse
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.AccountManager
import com.ai.addxbase.init.BuildEnv
import com.ai.addxnet.DnsParser
import com.ai.addxnet.NodePreferences
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.ValueFilter
import java.util.TimeZone
import kotlinx.coroutines.dzees_1765941990_00OOO00o

class BindCore {

    // ==================== 成员变量 ====================
    /** 绑定任务 Job */
    private lateinit var bindJob: dzees_1765941990_00OOO00o
    private lateinit var bindJob2: dzees_1765941990_00OOO00o
    private lateinit var wireBindJob: dzees_1765941990_00OOO00o
    private lateinit var errorJob: dzees_1765941990_00OOO00o

    companion object {
        // ==================== 单例获取 ====================
        /** 获取单例实例 */
        @JvmStatic
        fun getInstance(): BindCore {
            return instanceLazy.value
        }
    }

    // ==================== 新协议设备信息更新 ====================
    /**
     * 新协议设备信息更新
     * 通过多步 BLE 通信向设备发送绑定信息
     *
     * @param bean 设备响应数据
     * @param ssid WiFi 名称
     * @param pwd WiFi 密码
     * @param listener 绑定回调
     * @param onTransferComplete 传输完成回调
     * @return 是否更新成功
     */
    private suspend fun updateDeviceInfoNewProtocol(
        bean: BindApResponse.DataBean,
        ssid: String,
        pwd: String,
        listener: BindCallback,
        onTransferComplete: BindCallbacks.TransferCallback<Unit>,
    ): Boolean {
        // Three "updateInfo" packages go out in order: Wi-Fi and node, then account and locale,
        // then the cloud address. Each one must return code 0 before the next is sent, and the
        // first failure stops the sequence with false.
        val bindInfo1 = BindModels.SimNetworkConfig().apply {
            this.ssid = ssid
            this.pwd = pwd
            this.opId = bean.operationId
            this.node = AccountManager.getInstance().node
            this.type = 2
            // 固件 2.0.3 及以上、且非预发环境时下发默认 IP
            if (BindUtils.compareVersions(A4xBluetoothManager.getInstance().version, BindUtils.BleVersion.VERSION_2_0_3.version) >= 0 && BuildEnv.currentEnv(Utils.getApp()) != BuildEnv.PRE) {
                this.ip = DnsParser.defaultIPAddress
            }
        }

        // The filter masks only the "pwd" field in this log. The later packages carry no password,
        // so they are logged as they are.
        BindLogger.i("BindCore", "bind updateBindInfo params 1: " + JSON.toJSONString(bindInfo1, ValueFilter { _, name, value -> if (name == "pwd" && value != null) "******" else value }))
        val response1 = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("updateInfo", bindInfo1) as String
        BindLogger.d("BindCore", "response updateBindInfo 4: $response1")

        // A reply of 5 characters or fewer counts as malformed and is reported as -400. A nonzero
        // code is reported as -401.
        if (response1.length <= 5) {
            handleErrorAndGetDeviceLog(-400, listener, "device response is error")
            return false
        }
        val jsonObject = JSON.parseObject(response1)
        // This cast requires "code" to be an integer. The later steps read it with a default of 0
        // instead.
        val code = jsonObject.get("code") as Int
        if (code != 0) {
            handleErrorAndGetDeviceLog(-401, listener, "device response error code not 0")
            return false
        }

        val bindInfo = BindModels.SimNetworkConfig().apply {
            this.bcl = BindSessionStore.bindCodeLocal
            this.tid = AppContextHolder.getInstance().getmTenantId()
            this.tAddr = NodePreferences.getInstance(com.ai.addxbase.contentprovider.MyApp.getInstance()).trackUrl
            val language = AppContextHolder.getInstance().language
            // Only "zh" is rewritten, to "cn". Every other language code is sent unchanged.
            this.lan = if ("zh" == language) "cn" else language
            this.wm = 1
            this.uid = AccountManager.getInstance().userId
            this.tz = TimeZone.getDefault().id
            val jsonObjectBindJson = JSON.parseObject(bean.bindJson)
            // The "e" value from bindJson takes priority, and BindUtils.env is used only when that
            // key is absent.
            this.env = (jsonObjectBindJson.get("e") ?: BindUtils.env).toString()
        }

        BindLogger.i("BindCore", "bind updateBindInfo params 2: " + JSON.toJSONString(bindInfo))
        val response2 = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("updateInfo", bindInfo) as String
        BindLogger.i("BindCore", "response updateBindInfo package 2: $response2")

        if (response2.length <= 5) {
            handleErrorAndGetDeviceLog(-400, listener, "device response is error")
            return false
        }
        // If the reply cannot be parsed, the method returns false without calling the listener.
        val jsonObjectResponse2 = JsonParseUtils.parseJsonSafely(response2) ?: return false
        val code1 = JsonParseUtils.getIntSafely(jsonObjectResponse2, "code", 0)
        if (code1 != 0) {
            handleErrorAndGetDeviceLog(-401, listener, "device response error code not 0")
            return false
        }

        val bindInfo3 = BindModels.SimNetworkConfig().apply {
            this.cAddr = NodePreferences.getInstance(com.ai.addxbase.contentprovider.MyApp.getInstance()).baseUrl
            this.bxsn = ""
            this.lname = ""
            this.lpwd = ""
            this.apnv = 0
            this.end = 1
        }

        BindLogger.i("BindCore", "bind updateBindInfo params 3: " + JSON.toJSONString(bindInfo3))
        val response3 = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("updateInfo", bindInfo3) as String
        BindLogger.i("BindCore", "response updateBindInfo package 3: $response3")

        if (response3.length > 5) {
            val jsonObjectResponse3 = JsonParseUtils.parseJsonSafely(response3) ?: return false
            val code2 = JsonParseUtils.getIntSafely(jsonObjectResponse3, "code", 0)
            if (code2 != 0) {
                handleErrorAndGetDeviceLog(-401, listener, "device response error code not 0")
                return false
            }
            // The transfer counts as complete only after the third package is acknowledged with
            // code 0.
            onTransferComplete.invoke()
            return true
        } else {
            handleErrorAndGetDeviceLog(-400, listener, "device response is error")
            return false
        }
    }

}
