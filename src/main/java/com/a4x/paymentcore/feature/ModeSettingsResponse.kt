package com.a4x.paymentcore.feature

import com.ai.addx.model.response.BaseResponse

/**
 * Answer of /deviceManage/getSecurityModeSettings: the settings of one security mode.
 */
class ModeSettingsResponse : BaseResponse() {
    var data: ModeSettingsData? = null
}
