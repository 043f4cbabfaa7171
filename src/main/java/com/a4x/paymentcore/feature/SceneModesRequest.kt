package com.a4x.paymentcore.feature

import com.ai.addx.model.request.BaseEntry

/**
 * Body of /deviceManage/listHomeMode; a null homeId asks for the modes of every home.
 */
class SceneModesRequest : BaseEntry() {
    var homeId: Int? = null
}
