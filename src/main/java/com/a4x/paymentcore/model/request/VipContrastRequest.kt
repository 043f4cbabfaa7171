/*
 * Request entry asking for a comparison, by default across different devices.
 */
package com.a4x.paymentcore.model.request

import com.ai.addx.model.request.BaseEntry

data class VipContrastRequest(
    //支持不同设备对比对比
    var supportDeviceDiff: Boolean = true
) : BaseEntry()
