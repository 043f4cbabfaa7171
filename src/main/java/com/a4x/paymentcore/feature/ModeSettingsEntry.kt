package com.a4x.paymentcore.feature

import com.ai.addx.model.request.BaseEntry

/**
 * Body of /deviceManage/getSecurityModeSettings; preset asks for the mode's preset values instead of
 * the home's current ones.
 */
class ModeSettingsEntry : BaseEntry() {
    var homeId: Int? = null
    var selectedModeId: Int? = null
    var preset: Boolean? = null
}
