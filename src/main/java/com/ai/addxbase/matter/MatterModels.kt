package com.ai.addxbase.matter

/**
 * Models of Matter commissioning.
 */
class MatterModels {
    /**
     * What the app remembers of a camera that it commissions into a Matter fabric: the camera
     * (userSn, and serialNumber once bound), the vendor id of the commissioning, and whether it is
     * the camera being commissioned right now (such an entry is not saved).
     */
    class CommissionInfo {
        var userSn: String? = null
        var serialNumber: String? = null
        var vendorId: Int = 0
        var currentCXDevice: Boolean = false

        companion object {
            @JvmStatic
            fun create(vendorId: Int, userSn: String): CommissionInfo {
                return CommissionInfo().apply {
                    this.vendorId = vendorId
                    this.userSn = userSn
                }
            }
        }

        override fun toString(): String =
            "CommissionInfo(userSn=$userSn, serialNumber=$serialNumber, vendorId=$vendorId, current=$currentCXDevice)"
    }
}
