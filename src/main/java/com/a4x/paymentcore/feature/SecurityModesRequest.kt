package com.a4x.paymentcore.feature

import com.ai.addx.model.request.BaseEntry

/**
 * Body of /deviceManage/SecurityModes: switches the home to the selected security mode.
 */
class SecurityModesRequest : BaseEntry() {
    var homeId: Int? = null
    var selectedModeId: Int? = null
}
