package com.ai.addxbind.devicebind

import com.ai.addxbind.devicebind.model.BindDeviceModel

/**
 * 设备发现回调的空实现
 */
open class BindDiscoverAdapter : DiscoverCallback {

    /**
     * 有新发现的设备回调
     */
    override fun onDiscoverDevice(model: BindDeviceModel) {
    }

    /**
     * 蓝牙发现设备错误
     */
    override fun onDiscoverError(code: Int, message: String) {
    }
}
