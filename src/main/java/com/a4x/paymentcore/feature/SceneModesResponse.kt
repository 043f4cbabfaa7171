package com.a4x.paymentcore.feature

import com.ai.addx.model.response.BaseResponse

/**
 * Answer of /deviceManage/listHomeMode: the security modes of each home.
 */
class SceneModesResponse : BaseResponse() {
    var data: List<HomeModesData>? = null

    /** True when at least one home came back. */
    val hasData: Boolean
        get() = !data.isNullOrEmpty()

    /** The modes of the home with this id, or null when the answer holds no such home. */
    fun getHomeById(homeId: Int): HomeModesData? = data?.firstOrNull { it.homeId == homeId }
}
