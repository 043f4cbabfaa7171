package com.a4x.paymentcore.feature

import com.ai.addx.model.request.AttributesEntry
import com.ai.addx.model.request.BaseEntry

/**
 * Body of /deviceManage/modifySecurityModeSettings: the edited attributes per camera of one mode.
 */
class ModifyModeSettingEntry : BaseEntry() {
    var homeId: Int? = null
    var securityModeId: Int? = null
    var cameraList: List<AttributesEntry>? = null
}
