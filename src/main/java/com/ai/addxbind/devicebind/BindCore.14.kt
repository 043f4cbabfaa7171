package com.ai.addxbind.devicebind

import com.a4x.ble.A4xBluetoothManager
import com.ai.addx.model.response.BindCableResponse
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.network.BindNetwork
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import request.BindCellInfoRequest

class BindCore {
    private var bindJob: Job? = null
    private var bindJob2: Job? = null
    private var deviceJob: Job? = null
    private var wireBindJob: Job? = null
    private var errorJob: Job? = null
    private var scope: CoroutineScope = MainScope()


    /**
     * Start bind by sim4g QR code.
     * @param bindDeviceModel
     * @param callback
     */
    fun startBindBySim4GQRCode(bindDeviceModel: BindDeviceModel, callback: BindCallback) {
        BindLogger.instance.d("BindCore", "startBindBySim4GQRCode")
        deviceJob = scope.launch {
            val sim4g =
                BindNetwork.get4GBindCodeByte(BindCellInfoRequest().apply {
                    apnv = bindDeviceModel.apnv
                    apn = bindDeviceModel.apn
                    mcc = bindDeviceModel.mcc
                    mnc = bindDeviceModel.mnc
                })
            if (sim4g == null) {
                notifyError(callback, -10302, "4G qr acquire error")
                return@launch
            }
            val base64 = sim4g.image
            // A null image throws here instead of being reported as -10302 like a null response.
            val windowBitmap = BindCodeImage.parseBitmapFromBase64(base64!!)
            callbackOnGenerateQRCode(
                callback, null, null, windowBitmap
            )
            BindCheckManager.get().startBindCheck(sim4g.operationId, is4G = true)
            try {
                listenerBindCheckLooper(
                    callback
                ) { }
            } finally {
                BindLogger.instance.w("BindCore", "finally startBindBySim4GQRCode stoped")
            }
        }

    }


    /**
     * 通过数据线绑定
     *
     * @param model    model
     * @param callback callback
     */
    fun startBindByWire(model: BindDeviceModel?, callback: BindCallback) {

        // Also covers a null model. The error is reported at once, and no job is started.
        if (model?.wireDevice == null) {
            notifyError(
                callback,
                -10209,
                "wire bind , model wire device must not be null"
            )
            return
        }
        wireBindJob = scope.launch {
            startBindByWireInternal(model, callback)
        }
    }

    /**
     * Start bind over 4g.
     *
     * @param deviceInfo
     * @param listener
     */
    fun startBindOver4G(deviceInfo: BindDeviceModel, listener: BindCallback) {
        BindLogger.instance.i("BindCore", "startBindOver4G")
        // Runs before the bindable check, so an earlier bind is stopped even when this request is
        // then rejected.
        stopBind()
        if (!checkBindable(deviceInfo, listener)) {
            return
        }
        // One flag is shared: the connection callback gets this same object, and the success
        // lambda below sets it to true.
        val bindSuccess = Ref.BooleanRef()
        errorJob = scope.launch(DispatcherProvider.worker()) {
            // A null result ends the job without any further error from this method.
            val bindInfo: BindCableResponse.Result2 = getBindInfo(listener) ?: return@launch
            val a4xBle = A4xBluetoothManager.instance
            // Registered before autoConnectA4xGatt so the callback is already in place for events
            // from that connection attempt.
            a4xBle.setConnectionStateCallback(
                BindOver4GConnectionCallback(
                    bindSuccess,
                    this@BindCore,
                    listener
                )
            )
            val scan = a4xBle.autoConnectA4xGatt(deviceInfo.bleIdentifier, deviceInfo.userSn!!)
            if (!scan) {
                notifyError(
                    listener,
                    -404,
                    "scan and auto select device error"
                )
                return@launch
            }
            startBindOver4GInternal(
                deviceInfo, bindInfo, listener
            ) { bindSuccess.element = true }
        }
    }

    companion object {

        /**
         * The default lazy mode is synchronized, so only one instance is ever created, even across
         * threads.
         */
        private val instanceLazy = lazy { BindCore() }

        @JvmStatic
        val instance: BindCore by instanceLazy
    }


}
