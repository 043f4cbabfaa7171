package com.ai.addxbind.devicebind

import android.graphics.Bitmap

/**
 * 配网的回调，可以监听当前配网进度，以及获取二维码
 */
open class BindCallbackAdapter : BindCallback {
    /**
     * 进度会根据各个最小动作顺序排列，从低到高，依次是
     * NOT REDAY 准备就绪，停留在某个页面待命
     * WIFI OK WIFI连接成功
     * DEVICE OK 成功连接设备热点或者蓝牙
     * REGISTER_CLOUD_OK 设备成功注册上云
     * DEVICE_INITED_OK 云端上报了设备的初始化信息
     * RTC_CONNECT_OK RTC接入成功，配网阶段结束
     * BIND_LIMITED 绑定超限，无法绑定
     * BIND_TIMEOUT 绑定超时
     */
    override fun onStepChange(step: Int) {

    }

    /**
     * 仅消费配网过程中的异常，对于主动的关闭不会回调，比如 退出页面 验证码错误 超时返回
     */
    override fun onError(errorCode: Int, message: String) {

    }

    /**
     * 配网过程中的异常，包含主动关闭,如退出页面 验证码错误
     */
    open fun onProcess(code: Int, data: Any? = null) {
    }

    /**
     * 切割的二维码2、3、4的bitmap
     */
    open fun onGenerateQrCode(secondQr: Bitmap?, thirdQr: Bitmap?, fourthQr: Bitmap?) {
    }

    /**
     * 切割的二维码1的分享码bitmap
     */
    override fun onGenerateQrCode(qr: Bitmap?) {
    }

    /**
     * 配网成功，返回设备的sn
     */
    override fun onSuccess(state: Int, serialNumber: String) {
    }


}
