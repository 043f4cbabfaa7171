package com.ai.addxbind.devicebind

import app.ble.bean.Sim4gInfoBean
import app.ble.bean.WifiInfoBean
import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.ConnectionListener
import com.a4x.ble.ConnectionState
import com.a4x.ble.utils.JsonParseUtils
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.ResultCallback3
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BindCore {

    fun getScanedWifiListOverA4xBle(
        scope: CoroutineScope,
        bleIdentifier: String,
        userSn: String,
        callback: ResultCallback3<List<WifiInfoBean>>,
        trackedWifiList: Set<String>
    ) {
        scope.launch {
            val bleManager = A4xBluetoothManager.getInstance()
            // Set before autoConnectA4xGatt so state changes during the connect attempt are
            // logged.
            bleManager.setConnectionStateCallback(object : ConnectionListener {
                override fun onConnectionStateChange(state: ConnectionState) {
                    when (state) {
                        ConnectionState.CONNECTED -> BindLogger.instance.i("BindCore", "BLE connected 5")
                        ConnectionState.DISCONNECTED -> BindLogger.instance.w("BindCore", "BLE disconnected")
                        ConnectionState.CONNECTING -> BindLogger.instance.i("BindCore", "BLE connecting")
                        else -> {}
                    }
                }
            })
            val result = bleManager.autoConnectA4xGatt(bleIdentifier, userSn)
            if (!result) {
                // The error is posted to the main dispatcher as a child of this coroutine;
                // return@launch ends only the outer coroutine.
                launch(DispatcherProvider.main()) {
                    callback.onError(-400, "scan and connect device error")
                }
                return@launch
            }
            // Only query the device once a BLE token has been obtained
            if (A4xBluetoothManager.getInstance().bleToken != "") {
                getAndProcessWifiList(callback, trackedWifiList)
            }
        }
    }

    fun getSim4gInfoOverA4xBle(
        scope: CoroutineScope,
        bleIdentifier: String,
        userSn: String,
        callback: ResultCallback3<Sim4gInfoBean>
    ) {
        scope.launch {
            val bleManager = A4xBluetoothManager.getInstance()
            bleManager.setConnectionStateCallback(object : ConnectionListener {
                override fun onConnectionStateChange(state: ConnectionState) {
                    when (state) {
                        ConnectionState.CONNECTED -> BindLogger.instance.i("BindCore", "BLE connected 4")
                        ConnectionState.DISCONNECTED -> BindLogger.instance.w("BindCore", "BLE disconnected")
                        ConnectionState.CONNECTING -> BindLogger.instance.i("BindCore", "BLE connecting")
                        else -> {}
                    }
                }
            })
            val result = bleManager.autoConnectA4xGatt(bleIdentifier, userSn)
            if (!result) {
                launch(DispatcherProvider.main()) {
                    callback.onError(-404, "scan and auto select device error")
                }
                return@launch
            }
            // Only query the device once a BLE token has been obtained
            if (A4xBluetoothManager.getInstance().bleToken != "") {
                getSim4GInfo(callback)
            }
        }
    }

    /**
     * Error codes: -400 unparsable response, -401 device returned a nonzero code; success reports
     * code 0.
     */
    private suspend fun getSim4GInfo(callback: ResultCallback3<Sim4gInfoBean>) {
        val response = A4xBluetoothManager.getInstance().getSim4GInfo()
        // fastjson returns null for empty or null text; that case is reported as -400.
        val parseObject: JSONObject? = JSONObject.parseObject(response)
        if (parseObject == null) {
            // A fresh scope is used, so this delivery is not a child of the caller's scope and is
            // not cancelled with it.
            CoroutineScope(DispatcherProvider.main()).launch {
                callback.onError(-400, "device response is error")
            }
            return
        }
        // getIntValue yields 0 when "code" is absent, so a response without a code field is
        // handled as success.
        val code = parseObject.getIntValue("code")
        if (code != 0) {
            CoroutineScope(DispatcherProvider.main()).launch {
                callback.onError(-401, "device response error code is:$code")
            }
            return
        }
        // The bean is filled and delivered on the main dispatcher, like every callback in this
        // class.
        CoroutineScope(DispatcherProvider.main()).launch {
            val sim4gInfoBean = Sim4gInfoBean()
            val jsonParseUtils = JsonParseUtils
            sim4gInfoBean.sim = jsonParseUtils.getStringSafely(parseObject, "sim")
            sim4gInfoBean.singleValue = jsonParseUtils.getIntSafely(parseObject, "singleValue")
            callback.onSuccess(0, "success get4GInfo", sim4gInfoBean)
        }
    }
}
