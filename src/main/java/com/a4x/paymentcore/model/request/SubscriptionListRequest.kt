package com.a4x.paymentcore.model.request

import com.ai.addx.model.request.BaseEntry

/**
 * tierServiceType  产品类型   0 云服务 1鹩哥
 * */
data class SubscriptionListRequest(var tierServiceType: Int) : BaseEntry()
